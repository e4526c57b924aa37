/*
 * Read-only product model with the same goods_id, goods_name, pic and price strings as HomeBest,
 * plus a presale_id. Each field has only a getter, and the prices stay strings, so they need
 * parsing before any arithmetic.
 */
package com.alvovik.model;

public class HomeLove {
    private String goods_id;
    private String goods_name;
    private String market_price;
    private String pic;
    private String presale_id;
    private String price;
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

    public String getPresale_id() {
        return presale_id;
    }

    public String getPrice() {
        return price;
    }

    public String getShop_pirce() {
        return shop_pirce;
    }
}
