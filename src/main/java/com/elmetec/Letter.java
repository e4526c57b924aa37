/*
 * Contract for list items that expose an abbreviation, matched against index letters.
 */
package com.elmetec;

public interface Letter {
	/**
	 * 缩写
	 * */
	public String getAbridge();
}
