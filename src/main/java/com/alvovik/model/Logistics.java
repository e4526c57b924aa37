/*
 * Read-only model pairing a context text with its time string.
 */
package com.alvovik.model;

public class Logistics {
    private String context;
    private String time;

    public String getContext() {
        return context;
    }

    public String getTime() {
        return time;
    }
}
