/*
 * Read-only model holding two strings, pay_code and pay_id.
 */
package com.alvovik.model;

public class PaymentList {
    private String pay_code;
    private String pay_id;

    public String getPay_code() {
        return pay_code;
    }

    public String getPay_id() {
        return pay_id;
    }
}
