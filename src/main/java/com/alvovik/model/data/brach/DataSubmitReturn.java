/*
 * Carries a msg string and a ret_id string on top of data. Both are stored as set and printed
 * quoted by toString.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;

public class DataSubmitReturn extends data {
    private String msg;
    /**
     * The id is kept as text, so numeric ids arrive and leave as strings.
     */
    private String ret_id;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRet_id() {
        return ret_id;
    }

    public void setRet_id(String ret_id) {
        this.ret_id = ret_id;
    }

    @Override
    public String toString() {
        return "DataSubmitReturn{" +
                "msg='" + msg + '\'' +
                ", ret_id='" + ret_id + '\'' +
                '}';
    }
}
