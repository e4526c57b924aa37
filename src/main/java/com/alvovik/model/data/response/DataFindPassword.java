/*
 * Holds the single uid string of a data reply, readable but not settable from outside.
 */
package com.alvovik.model.data.response;

public class DataFindPassword extends data {
    private String uid;

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "DataFindPassword{" +
                "uid='" + uid + '\'' +
                '}';
    }
}
