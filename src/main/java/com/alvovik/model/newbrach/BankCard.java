/*
 * Holds a bank_card, bank_name and id as strings, read-only from outside. toString quotes all
 * three, so the full bank_card text appears in any string built from it.
 */
package com.alvovik.model.newbrach;

public class BankCard {
    private String bank_card;
    private String bank_name;
    private String id;

    public String getBank_card() {
        return bank_card;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "BankCard{" +
                "bank_card='" + bank_card + '\'' +
                ", bank_name='" + bank_name + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
