/*
 * Holds one goods line as eight strings, each with a getter and no setter. Order keeps a list of
 * these and prints each through this toString.
 */
package com.alvovik.model.newbrach;

public class Order_Goods {
    private String goods_attr;
    private String goods_name;
    private String goods_number;
    private String goods_price;
    private String goods_thumb;
    private String is_return;
    private String rec_id;
    private String shipping_start_date;

    public String getGoods_attr() {
        return goods_attr;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_number() {
        return goods_number;
    }

    /**
     * goods_price and goods_number are both text, so a line total needs both parsed and
     * multiplied; for example, "2" and "9.50" give 19.00.
     */
    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    /**
     * is_return is text rather than a boolean, so callers compare its string value instead of
     * testing it directly.
     */
    public String getIs_return() {
        return is_return;
    }

    public String getRec_id() {
        return rec_id;
    }

    public String getShipping_start_date() {
        return shipping_start_date;
    }

    @Override
    public String toString() {
        return "Order_Goods{" +
                "goods_attr='" + goods_attr + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_number='" + goods_number + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", goods_thumb='" + goods_thumb + '\'' +
                ", is_return='" + is_return + '\'' +
                ", rec_id='" + rec_id + '\'' +
                ", shipping_start_date='" + shipping_start_date + '\'' +
                '}';
    }
}
