/*
 * Holds one cart line: seven strings as received plus a goodsSelect flag. goods_number and
 * goodsSelect are the only fields with setters, so quantity and selection can change locally while
 * the rest stays fixed. toString prints all eight.
 */
package com.alvovik.model.newbrach;

public class CartGoods {
    private String goods_attr;
    private String goods_id;
    private String goods_name;
    private String goods_number;
    private String goods_price;
    private String goods_thumb;
    private String rec_id;
    /**
     * Starts false, as boolean fields do, so a new line is unselected until setGoodsSelect(true)
     * is called.
     */
    private boolean goodsSelect;

    public String getGoods_attr() {
        return goods_attr;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_number() {
        return goods_number;
    }

    /**
     * Stores the quantity as text without checking it. goods_price is not recomputed, so any total
     * must be worked out by the caller.
     */
    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getRec_id() {
        return rec_id;
    }

    public boolean isGoodsSelect() {
        return goodsSelect;
    }

    public void setGoodsSelect(boolean goodsSelect) {
        this.goodsSelect = goodsSelect;
    }

    @Override
    public String toString() {
        return "CartGoods{" +
                "goods_attr='" + goods_attr + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_number='" + goods_number + '\'' +
                ", goods_price='" + goods_price + '\'' +
                ", goods_thumb='" + goods_thumb + '\'' +
                ", rec_id='" + rec_id + '\'' +
                ", goodsSelect=" + goodsSelect +
                '}';
    }
}
