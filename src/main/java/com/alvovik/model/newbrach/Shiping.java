/*
 * Holds one shipping option's code, fee, id and name as read-only strings.
 */
package com.alvovik.model.newbrach;

public class Shiping {
    private String shipping_code;
    /**
     * The fee stays text and is never converted to a number here.
     */
    private String shipping_fee;
    private String shipping_id;
    private String shipping_name;

    public String getShipping_code() {
        return shipping_code;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public String getShipping_id() {
        return shipping_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    @Override
    public String toString() {
        return "Shiping{" +
                "shipping_code='" + shipping_code + '\'' +
                ", shipping_fee='" + shipping_fee + '\'' +
                ", shipping_id='" + shipping_id + '\'' +
                ", shipping_name='" + shipping_name + '\'' +
                '}';
    }
}
