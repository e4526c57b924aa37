/*
 * Six string values for the user's order overview: collect, store, will_pay, confirmed,
 * not_envaluated and return_order. Values are kept exactly as set, with no parsing or defaults,
 * and toString prints all six, quoted.
 */
package com.alvovik.model.newbrach;

/**
 * 我的订单
 */
public class MyOrder {

    /**
     * All six fields are Strings, so a caller that compares them as numbers must parse them first.
     * As text, "10" sorts before "9".
     */
    private String collect;
    private String store;
    private String will_pay;
    private String confirmed;
    private String not_envaluated;
    private String return_order;

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getWill_pay() {
        return will_pay;
    }

    public void setWill_pay(String will_pay) {
        this.will_pay = will_pay;
    }

    public String getConfirmed() {
        return confirmed;
    }

    public void setConfirmed(String confirmed) {
        this.confirmed = confirmed;
    }

    public String getNot_envaluated() {
        return not_envaluated;
    }

    public void setNot_envaluated(String not_envaluated) {
        this.not_envaluated = not_envaluated;
    }

    public String getReturn_order() {
        return return_order;
    }

    public void setReturn_order(String return_order) {
        this.return_order = return_order;
    }

    @Override
    public String toString() {
        return "MyOrder{" +
                "collect='" + collect + '\'' +
                ", store='" + store + '\'' +
                ", will_pay='" + will_pay + '\'' +
                ", confirmed='" + confirmed + '\'' +
                ", not_envaluated='" + not_envaluated + '\'' +
                ", return_order='" + return_order + '\'' +
                '}';
    }
}
