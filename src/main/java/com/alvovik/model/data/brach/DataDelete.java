/*
 * Response data carrying only a msg string, exposed read-only and echoed in toString.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;

public class DataDelete extends data {
    private String msg;

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "DataDelete{" +
                "msg='" + msg + '\'' +
                '}';
    }
}
