/*
 * Holds a recommended brand's id, logo and name as read-only strings, with no setters or
 * constructor. toString prints each field in quotes.
 */
package com.alvovik.model.newbrach;

public class RecommendBrand {
    private String brand_id;
    private String brand_logo;
    private String brand_name;

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public String getBrand_name() {
        return brand_name;
    }

    @Override
    public String toString() {
        return "RecommendBrand{" +
                "brand_id='" + brand_id + '\'' +
                ", brand_logo='" + brand_logo + '\'' +
                ", brand_name='" + brand_name + '\'' +
                '}';
    }
}
