/*
 * Holds a product's id, name, two prices and thumbnail as read-only strings, filled only by
 * reflection-based binding.
 */
package com.alvovik.model.newbrach;

public class ProdHotGoods {
    private String goods_id;
    private String name;
    /**
     * The prices stay text and are never parsed here, so their format is whatever the source sent,
     * for example "12.50" or an empty string.
     */
    private String promote_price;
    private String shop_price;
    private String thumb;

    public String getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public String getPromote_price() {
        return promote_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getThumb() {
        return thumb;
    }

    @Override
    public String toString() {
        return "ProdHotGoods{" +
                "goods_id='" + goods_id + '\'' +
                ", name='" + name + '\'' +
                ", promote_price='" + promote_price + '\'' +
                ", shop_price='" + shop_price + '\'' +
                ", thumb='" + thumb + '\'' +
                '}';
    }
}
