/*
 * Holds one product of a scene as read-only strings: id, name, market price, picture and
 * shop_pirce.
 */
package com.alvovik.model.newbrach;

public class SceneProductItem {
    private String goods_id;
    private String goods_name;
    private String market_price;
    private String pic;
    /**
     * Under Gson's default field naming, this field is filled only from a JSON key spelled exactly
     * shop_pirce.
     */
    private String shop_pirce;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getMarket_price() {
        return market_price;
    }

    public String getPic() {
        return pic;
    }

    public String getShop_pirce() {
        return shop_pirce;
    }

    @Override
    public String toString() {
        return "SceneProductItem{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", market_price='" + market_price + '\'' +
                ", pic='" + pic + '\'' +
                ", shop_pirce='" + shop_pirce + '\'' +
                '}';
    }
}
