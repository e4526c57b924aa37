/*
 * Read-only model pairing an id string with a value string.
 */
package com.alvovik.model;

public class InvContentList {
    private String id;
    private String value;

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }
}
