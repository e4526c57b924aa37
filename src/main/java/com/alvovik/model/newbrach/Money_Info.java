/*
 * Balance figures for a user: balance, epin_gold, accrual and ecard, each kept as a String.
 * Nothing here converts or defaults them. Unlike the user_money getter in DataSureOrderDetail, an
 * empty value comes back as is. toString prints all four, quoted.
 */
package com.alvovik.model.newbrach;

/**
 * 用户余额信息
 */
public class Money_Info {

    /**
     * Summing these values requires parsing each string first. A null field has to be handled by
     * the caller before that parse.
     */
    private String balance;
    private String epin_gold;
    private String accrual;
    private String ecard;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getEpin_gold() {
        return epin_gold;
    }

    public void setEpin_gold(String epin_gold) {
        this.epin_gold = epin_gold;
    }

    public String getAccrual() {
        return accrual;
    }

    public void setAccrual(String accrual) {
        this.accrual = accrual;
    }

    public String getEcard() {
        return ecard;
    }

    public void setEcard(String ecard) {
        this.ecard = ecard;
    }

    @Override
    public String toString() {
        return "Money_Info{" +
                "balance='" + balance + '\'' +
                ", epin_gold='" + epin_gold + '\'' +
                ", accrual='" + accrual + '\'' +
                ", ecard='" + ecard + '\'' +
                '}';
    }
}
