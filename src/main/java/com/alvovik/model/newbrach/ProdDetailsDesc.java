/*
 * Name/value string pair that can be read but not set. It is Serializable, so standard Java
 * serialization can write it, and toString prints a null field as 'null' in quotes.
 */
package com.alvovik.model.newbrach;

import java.io.Serializable;

public class ProdDetailsDesc implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ProdDetailsDesc{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
