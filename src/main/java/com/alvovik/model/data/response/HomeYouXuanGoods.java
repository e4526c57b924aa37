/*
 * Describes one goods item with seven strings, exposed only through getters. DataHomeTopic keeps a
 * list of these, and its toString prints each one through this class's toString.
 */
package com.alvovik.model.data.response;

/**
 * Unlike the data subtypes, this class does not extend data, so it inherits only from Object.
 */
public class HomeYouXuanGoods {
    private String goods_id;
    private String goods_name;
    private String goods_number;
    private String goods_thumb;
    private String market_price;
    private String pic;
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

    public String getMarket_price() {
        return market_price;
    }

    public String getPic() {
        return pic;
    }

    public String getShop_price() {
        return shop_price;
    }

    @Override
    public String toString() {
        // Values print in field order with single quotes; a null shows as 'null'.
        return "HomeYouXuanGoods{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_number='" + goods_number + '\'' +
                ", goods_thumb='" + goods_thumb + '\'' +
                ", market_price='" + market_price + '\'' +
                ", pic='" + pic + '\'' +
                ", shop_price='" + shop_price + '\'' +
                '}';
    }
}
