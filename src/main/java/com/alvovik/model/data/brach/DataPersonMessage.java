/*
 * Groups four objects, User_Info, MyOrder, Money_Info and Personal_Lixi, on top of data. Each is
 * stored and returned as the same reference, with no copying or null checks.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;
import com.alvovik.model.newbrach.Money_Info;
import com.alvovik.model.newbrach.MyOrder;
import com.alvovik.model.newbrach.Personal_Lixi;
import com.alvovik.model.newbrach.User_Info;

public class DataPersonMessage extends data {
    private User_Info info;
    private MyOrder order;
    private Money_Info money_info;
    /**
     * Field jixi has type Personal_Lixi. Its accessors, getJixi and setJixi, are declared ahead of
     * the others but are otherwise plain.
     */
    private Personal_Lixi jixi;

    public Personal_Lixi getJixi() {
        return jixi;
    }

    public void setJixi(Personal_Lixi jixi) {
        this.jixi = jixi;
    }

    public User_Info getInfo() {
        return info;
    }

    public void setInfo(User_Info info) {
        this.info = info;
    }

    public MyOrder getOrder() {
        return order;
    }

    public void setOrder(MyOrder order) {
        this.order = order;
    }

    public Money_Info getMoney_info() {
        return money_info;
    }

    public void setMoney_info(Money_Info money_info) {
        this.money_info = money_info;
    }

    /**
     * Prints jixi last, although its accessors come first.
     */
    @Override
    public String toString() {
        return "DataPersonMessage{" +
                "info=" + info +
                ", order=" + order +
                ", money_info=" + money_info +
                ", jixi=" + jixi +
                '}';
    }
}
