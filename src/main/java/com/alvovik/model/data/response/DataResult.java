/*
 * Holds the single result string of a data reply, read through getResult.
 */
package com.alvovik.model.data.response;

public class DataResult extends data {
    private String result;

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "DataResult{" +
                "result='" + result + '\'' +
                '}';
    }
}
