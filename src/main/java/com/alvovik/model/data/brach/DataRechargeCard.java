/*
 * Response data holding a cid and a type string, both read-only, with a toString that prints them
 * quoted.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;

public class DataRechargeCard extends data {
    private String cid;
    private String type;

    public String getCid() {
        return cid;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "DataRechargeCard{" +
                "cid='" + cid + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
