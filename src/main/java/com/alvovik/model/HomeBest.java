/*
 * Read-only product model with goods_id, goods_name, pic and three price strings: market_price,
 * price and shop_pirce. Prices are kept as text, so they must be parsed before any comparison or
 * arithmetic.
 */
package com.alvovik.model;

public class HomeBest {
    private String goods_id;
    private String goods_name;
    private String market_price;
    private String pic;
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

    public String getPrice() {
        return price;
    }

    public String getShop_pirce() {
        return shop_pirce;
    }
}
