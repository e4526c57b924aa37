/*
 * Holds one msg string of a data reply, with a getter and no setter.
 */
package com.alvovik.model.data.response;

public class DataMsg extends data {
    private String msg;

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "DataMsg{" +
                "msg='" + msg + '\'' +
                '}';
    }
}
