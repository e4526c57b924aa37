/*
 * Holds a code and a mobile string as a data subtype. Both are read through getters only, and
 * toString wraps each value in single quotes.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;

public class DataRegistMsg extends data {
    private String code;
    private String mobile;

    public String getCode() {
        return code;
    }

    public String getMobile() {
        return mobile;
    }

    @Override
    public String toString() {
        return "DataRegistMsg{" +
                "code='" + code + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
