/*
 * Empty type with no fields or methods, so an instance carries no data.
 */
package com.alvovik.model.newbrach;

public class RuId {
}
