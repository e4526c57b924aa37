/*
 * Declares Order_num as an empty model class with no members.
 */
package com.alvovik.model;

public class Order_num {
}
