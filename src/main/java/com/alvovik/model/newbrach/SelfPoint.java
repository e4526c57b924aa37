/*
 * Holds a pickup point's address, mobile, name and point_id as read-only strings. It is
 * Serializable, so Java serialization can write it whole.
 */
package com.alvovik.model.newbrach;

import java.io.Serializable;

public class SelfPoint implements Serializable {
    private String address;
    private String mobile;
    private String name;
    private String point_id;

    public String getAddress() {
        return address;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getPoint_id() {
        return point_id;
    }

    /**
     * Each field is quoted, so a null one prints as 'null'.
     */
    @Override
    public String toString() {
        return "SelfPoint{" +
                "address='" + address + '\'' +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", point_id='" + point_id + '\'' +
                '}';
    }
}
