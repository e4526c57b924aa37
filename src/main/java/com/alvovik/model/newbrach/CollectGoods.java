/*
 * Holds one goods entry as six strings: goods_id, goods_name, goods_number, goods_thumb, rec_id
 * and shop_price. Each is readable but not settable from outside.
 */
package com.alvovik.model.newbrach;

public class CollectGoods {
    private String goods_id;
    private String goods_name;
    private String goods_number;
    private String goods_thumb;
    private String rec_id;
    private String shop_price;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getRec_id() {
        return rec_id;
    }

    /**
     * The price is text, so a caller parses it before any sum or comparison.
     */
    public String getShop_price() {
        return shop_price;
    }

    @Override
    public String toString() {
        // Quotes every field in declaration order; nulls show as 'null'.
        return "CollectGoods{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_number='" + goods_number + '\'' +
                ", goods_thumb='" + goods_thumb + '\'' +
                ", rec_id='" + rec_id + '\'' +
                ", shop_price='" + shop_price + '\'' +
                '}';
    }
}
