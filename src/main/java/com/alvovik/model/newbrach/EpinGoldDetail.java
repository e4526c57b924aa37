/*
 * One entry of an epin gold usage record: a change description, an amount and a change time, all
 * held as strings. Nothing is parsed here, so the sign and format of amount and the layout of the
 * time are whatever the setter received.
 */
package com.alvovik.model.newbrach;

/**
 * 易品金使用明细
 */
public class EpinGoldDetail {

    private String change_desc;
    private String amount;
    private String change_time;

    public String getChange_desc() {
        return change_desc;
    }

    public void setChange_desc(String change_desc) {
        this.change_desc = change_desc;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getChange_time() {
        return change_time;
    }

    public void setChange_time(String change_time) {
        this.change_time = change_time;
    }

    @Override
    public String toString() {
        return "EpinGoldDetail{" +
                "change_desc='" + change_desc + '\'' +
                ", amount='" + amount + '\'' +
                ", change_time='" + change_time + '\'' +
                '}';
    }
}
