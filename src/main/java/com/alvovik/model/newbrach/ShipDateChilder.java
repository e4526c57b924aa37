/*
 * Holds a single read-only name string. toString prints a missing name as 'null'.
 */
package com.alvovik.model.newbrach;

public class ShipDateChilder {
    private String name;

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ShipDateChilder{" +
                "name='" + name + '\'' +
                '}';
    }
}
