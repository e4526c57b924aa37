/*
 * Holds three string values, surplus_amount, forzen_money and bank_card, on top of data. It has
 * plain accessors and a toString that quotes each one.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;

public class DataFunsManage extends data {

    /**
     * Amounts are kept as strings exactly as set. Nothing here parses, rounds or validates them,
     * so a null or non-numeric value passes through unchanged.
     */
    private String surplus_amount;
    private String forzen_money;
    private String bank_card;

    public String getSurplus_amount() {
        return surplus_amount;
    }

    public void setSurplus_amount(String surplus_amount) {
        this.surplus_amount = surplus_amount;
    }

    public String getForzen_money() {
        return forzen_money;
    }

    public void setForzen_money(String forzen_money) {
        this.forzen_money = forzen_money;
    }

    public String getBank_card() {
        return bank_card;
    }

    public void setBank_card(String bank_card) {
        this.bank_card = bank_card;
    }

    @Override
    public String toString() {
        return "DataFunsManage{" +
                "surplus_amount='" + surplus_amount + '\'' +
                ", forzen_money='" + forzen_money + '\'' +
                ", bank_card='" + bank_card + '\'' +
                '}';
    }
}
