/*
 * Carries the figures for paying an order as Strings: result, order amount, user money, epin gold
 * and its maximum, and shipping and insurance fees. It also holds a list of PaymentList options.
 * Only getMax_epin_gold does more than return its field: it swaps a null for an empty string.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.PaymentList;

import java.util.List;

public class DataPayOrderDetail extends data {
    private String result;
    private String order_amount;
    private String user_money;
    private String epin_gold;
    private String shipping_fee;
    private String insure_fee;
    private String max_epin_gold;
    /**
     * payment stays null until it is set, since unlike max_epin_gold it gets no null substitution.
     */
    private List<PaymentList> payment;

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public String getInsure_fee() {
        return insure_fee;
    }

    public void setInsure_fee(String insure_fee) {
        this.insure_fee = insure_fee;
    }

    public List<PaymentList> getPayment() {
        return payment;
    }

    public void setPayment(List<PaymentList> payment) {
        this.payment = payment;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public String getEpin_gold() {
        return epin_gold;
    }

    public void setEpin_gold(String epin_gold) {
        this.epin_gold = epin_gold;
    }

    /**
     * Replaces null with "" and stores that back, so the first call changes the object: toString
     * shows max_epin_gold='null' before it and max_epin_gold='' after it. A later
     * setMax_epin_gold(null) undoes this until the next get. The other getters return null as is.
     */
    public String getMax_epin_gold() {
        if (max_epin_gold == null) {
            max_epin_gold = "";
        }
        return max_epin_gold;
    }

    public void setMax_epin_gold(String max_epin_gold) {
        this.max_epin_gold = max_epin_gold;
    }

    @Override
    public String toString() {
        return "DataPayOrderDetail{" +
                "result='" + result + '\'' +
                ", order_amount='" + order_amount + '\'' +
                ", user_money='" + user_money + '\'' +
                ", epin_gold='" + epin_gold + '\'' +
                ", shipping_fee='" + shipping_fee + '\'' +
                ", insure_fee='" + insure_fee + '\'' +
                ", max_epin_gold='" + max_epin_gold + '\'' +
                ", payment=" + payment +
                '}';
    }
}
