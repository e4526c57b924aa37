/*
 * Holds a tracking reply: a list of Logistics entries plus invoice_no, result, shipping_name and
 * status strings. All of these are read-only from outside.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.Logistics;

import java.util.List;

public class DataExpress extends data {
    /**
     * getContent hands back the list itself, so changes a caller makes to it show up in this
     * object. toString prints it through List's toString, which uses each Logistics element's
     * toString.
     */
    private List<Logistics> content;
    private String invoice_no;
    private String result;
    private String shipping_name;
    private String status;

    public List<Logistics> getContent() {
        return content;
    }

    public String getInvoice_no() {
        return invoice_no;
    }

    public String getResult() {
        return result;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "DataExpress{" +
                "content=" + content +
                ", invoice_no='" + invoice_no + '\'' +
                ", result='" + result + '\'' +
                ", shipping_name='" + shipping_name + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
