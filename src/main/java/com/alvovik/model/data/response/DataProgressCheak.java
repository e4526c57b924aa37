/*
 * Holds one result of a return-progress query: the ids of the return and its order, the return
 * time and step, a status, a count and the list of returned goods. Every scalar is kept as a
 * String without parsing, so any numeric or time handling falls to callers. It shares the data
 * base type with the other response payloads.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.Backgoods;

import java.util.List;

/**
 * 退货进度查询
 */
public class DataProgressCheak extends data {

    private String back_id;
    private String back_sn;
    private String order_sn;
    private String return_time;
    private String back_step;
    private String status;
    /**
     * The count is a String, not a number, so comparing or summing it needs parsing by the caller,
     * and the caller must allow for null.
     */
    private String backlog; //退货货单计数
    /**
     * The list is held by reference, and getBackgoods hands back the same list, so changes made
     * through it show up here.
     */
    private List<Backgoods> backgoods;

    public String getBacklog() {
        return backlog;
    }

    public void setBacklog(String backlog) {
        this.backlog = backlog;
    }

    public String getBack_id() {
        return back_id;
    }

    public void setBack_id(String back_id) {
        this.back_id = back_id;
    }

    public String getBack_sn() {
        return back_sn;
    }

    public void setBack_sn(String back_sn) {
        this.back_sn = back_sn;
    }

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

    public String getBack_step() {
        return back_step;
    }

    public void setBack_step(String back_step) {
        this.back_step = back_step;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Backgoods> getBackgoods() {
        return backgoods;
    }

    public void setBackgoods(List<Backgoods> backgoods) {
        this.backgoods = backgoods;
    }

    @Override
    public String toString() {
        // All eight fields are printed. A null string shows as back_id='null', because
        // concatenation turns null into the text null.
        return "DataProgressCheak{" +
                "back_id='" + back_id + '\'' +
                ", back_sn='" + back_sn + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", return_time='" + return_time + '\'' +
                ", back_step='" + back_step + '\'' +
                ", status='" + status + '\'' +
                ", backlog='" + backlog + '\'' +
                ", backgoods=" + backgoods +
                '}';
    }
}
