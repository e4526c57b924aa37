/*
 * Holds one shipping_fee string. It stays text, so adding it to a total needs parsing first.
 */
package com.alvovik.model.newbrach;

public class OrderTotal {
    private String shipping_fee;

    public String getShipping_fee() {
        return shipping_fee;
    }

    @Override
    public String toString() {
        return "OrderTotal{" +
                "shipping_fee='" + shipping_fee + '\'' +
                '}';
    }
}
