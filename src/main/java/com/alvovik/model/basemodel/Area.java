/*
 * Mutable area model with a code and a name, linked upward both by a parentId string and by a
 * parent City object. The two links are set separately, so nothing here keeps parentId equal to
 * the parent's code.
 */
package com.alvovik.model.basemodel;

public class Area {
    private String code;
    private String name;
    private String parentId;
    /**
     * City extends Area, so a parent City can itself hold a parent.
     */
    private City parent;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public City getParent() {
        return parent;
    }

    public void setParent(City parent) {
        this.parent = parent;
    }
}
