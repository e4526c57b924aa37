/*
 * Holds an amount string and a Sign. setSign lets a caller replace the Sign after filling, while
 * amount stays as received. toString prints the Sign through its own toString.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.newbrach.Sign;

public class DataPayResult extends data {
    private String amount;
    private Sign sign;

    public String getAmount() {
        return amount;
    }

    public Sign getSign() {
        return sign;
    }

    public void setSign(Sign sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return "DataPayResult{" +
                "amount='" + amount + '\'' +
                ", sign=" + sign +
                '}';
    }
}
