/*
 * Holds the goods_id, goods_name, goods_thumb and order_id of one entry as strings, with getters
 * only. toString quotes all four in that order.
 */
package com.alvovik.model.newbrach;

public class Comment_Order {
    private String goods_id;
    private String goods_name;
    private String goods_thumb;
    private String order_id;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getOrder_id() {
        return order_id;
    }

    @Override
    public String toString() {
        return "Comment_Order{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_thumb='" + goods_thumb + '\'' +
                ", order_id='" + order_id + '\'' +
                '}';
    }
}
