/*
 * Pairs a tab title with the fragment shown for it; the pager adapter reads both by position, and
 * the setters can replace either after construction.
 */
package com.alvovik.view.psts;

import android.support.v4.app.Fragment;

import java.io.Serializable;

public class TabFragmentInfo implements Serializable {
	private static final long serialVersionUID = -7793272727635310838L;
	private String tabFragmentTitles;
	private Fragment tabFragment;

	public TabFragmentInfo(String toTabFragmentTitles, Fragment toTabFragmments) {
		this.tabFragmentTitles = toTabFragmentTitles;
		this.tabFragment = toTabFragmments;
	}
	
	public String getTabFragmentTitles() {
		return tabFragmentTitles;
	}

	public void setTabFragmentTitles(String tabFragmentTitles) {
		this.tabFragmentTitles = tabFragmentTitles;
	}

	public Fragment getTabFragment() {
		return tabFragment;
	}

	public void setTabFragment(Fragment tabFragment) {
		this.tabFragment = tabFragment;
	}


}
