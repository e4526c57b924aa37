package com.alvovik.model.newbrach;

/**
 * Has no fields or methods, so toString falls back to Object's default.
 */
public class Sign {
}
