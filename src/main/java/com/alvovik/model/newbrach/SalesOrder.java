/*
 * Holds an order's add_time, order_sn and its list of Order_Goods, with read-only access.
 */
package com.alvovik.model.newbrach;

import java.util.List;

public class SalesOrder {
    private String add_time;
    private List<Order_Goods> goods_list;
    private String order_sn;

    public String getAdd_time() {
        return add_time;
    }

    /**
     * This returns the stored list itself, so a caller that changes it changes this order.
     */
    public List<Order_Goods> getGoods_list() {
        return goods_list;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    @Override
    public String toString() {
        // goods_list prints through the list's own toString, or as null when it is absent.
        return "SalesOrder{" +
                "add_time='" + add_time + '\'' +
                ", goods_list=" + goods_list +
                ", order_sn='" + order_sn + '\'' +
                '}';
    }
}
