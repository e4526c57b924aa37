/*
 * Read-only model holding the id, name and parent_id strings of one region entry.
 */
package com.alvovik.model;

public class Provice_City {
    private String id;
    private String name;
    private String parent_id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParent_id() {
        return parent_id;
    }
}
