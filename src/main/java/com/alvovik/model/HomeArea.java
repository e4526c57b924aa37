/*
 * Model wrapping a single MyCity under city_info, exposed through a getter.
 */
package com.alvovik.model;

public class HomeArea {
    private MyCity city_info;

    public MyCity getCity_info() {
        return city_info;
    }
}
