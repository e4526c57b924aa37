/*
 * Pairs a cause_id with a cause_name, both as strings, through plain getters and setters; toString
 * prints both quoted.
 */
package com.alvovik.model.newbrach;

public class ParentCause {
    private String cause_id;
    private String cause_name;

    public String getCause_name() {
        return cause_name;
    }

    public void setCause_name(String cause_name) {
        this.cause_name = cause_name;
    }

    public String getCause_id() {
        return cause_id;
    }

    public void setCause_id(String cause_id) {
        this.cause_id = cause_id;
    }

    @Override
    public String toString() {
        return "ParentCause{" +
                "cause_id='" + cause_id + '\'' +
                ", cause_name='" + cause_name + '\'' +
                '}';
    }
}
