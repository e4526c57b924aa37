/*
 * Holds a name and its child entries. toString nests each child's own text inside the list's
 * brackets.
 */
package com.alvovik.model.newbrach;

import java.util.List;

public class ShippingDate {
    private List<ShipDateChilder> child;
    private String name;

    public List<ShipDateChilder> getChild() {
        return child;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "ShippingDate{" +
                "child=" + child +
                ", name='" + name + '\'' +
                '}';
    }
}
