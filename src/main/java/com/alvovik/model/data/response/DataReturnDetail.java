/*
 * Return detail response: the order number and return time as strings, plus a list of Backlog
 * records. The accessors store and return the values unchanged, and toString prints all three.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.Backlog;

import java.util.List;

/**
 *  退货详情
 */

public class  DataReturnDetail extends data {

    private String order_sn;
    private  String return_time;

    /**
     * It has the same name as the String backlog count in DataProgressCheak, but here it holds a
     * list of Backlog objects.
     */
    private List<Backlog> backlog;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getReturn_time() {
        return return_time;
    }

    public void setReturn_time(String return_time) {
        this.return_time = return_time;
    }

    public List<Backlog> getBacklog() {
        return backlog;
    }

    public void setBacklog(List<Backlog> backlog) {
        this.backlog = backlog;
    }

    @Override
    public String toString() {
        return "DataReturnDetail{" +
                "order_sn='" + order_sn + '\'' +
                ", return_time='" + return_time + '\'' +
                ", backlog=" + backlog +
                '}';
    }
}
