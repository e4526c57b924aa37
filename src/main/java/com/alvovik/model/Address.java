/*
 * Declares Address as an empty model class with no fields or methods.
 */
package com.alvovik.model;

public class Address {
}
