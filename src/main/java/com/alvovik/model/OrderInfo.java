/*
 * Declares OrderInfo as an empty model class with no members.
 */
package com.alvovik.model;

public class OrderInfo {
}
