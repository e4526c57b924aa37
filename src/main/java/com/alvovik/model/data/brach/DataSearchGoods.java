/*
 * Carries one goods entry of a search result as ten string fields. Each field has its own getter
 * and no setter, so values reach the fields only from inside the class or through reflection.
 * toString lists all ten in declaration order.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;

public class DataSearchGoods extends data {
    private String goods_id;
    private String goods_name;
    private String goods_number;
    private String market_price;
    private String pic;
    private String presale_id;
    /**
     * Prices and counts are kept as text, so any arithmetic needs parsing first. A null or
     * non-numeric value makes that parse fail.
     */
    private String price;
    private String sales_volume;
    private String shop_pirce;
    private String user_id;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_number() {
        return goods_number;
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

    public String getSales_volume() {
        return sales_volume;
    }

    public String getShop_pirce() {
        return shop_pirce;
    }

    public String getUser_id() {
        return user_id;
    }

    @Override
    public String toString() {
        // A null field prints as 'null' inside the quotes, so it can't be told apart from the
        // literal text null.
        return "DataSearchGoods{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_number='" + goods_number + '\'' +
                ", market_price='" + market_price + '\'' +
                ", pic='" + pic + '\'' +
                ", presale_id='" + presale_id + '\'' +
                ", price='" + price + '\'' +
                ", sales_volume='" + sales_volume + '\'' +
                ", shop_pirce='" + shop_pirce + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
