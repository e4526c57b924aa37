/*
 * Holds four string values (max_number, goods_number, shop_price and count_price) behind plain
 * getters and setters, with a toString that prints all four in quotes. It extends data and adds no
 * behaviour beyond storing what it is given.
 */
package com.alvovik.model.data.response;

public class DataCartDelete extends data {
    /**
     * Every quantity and price here is a String, so a caller doing arithmetic must parse it and
     * handle null, because a field that was never set stays null.
     */
    private String max_number;
    private String goods_number;
    private String shop_price;
    private String count_price;


    public String getMax_number() {
        return max_number;
    }

    public void setMax_number(String max_number) {
        this.max_number = max_number;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getCount_price() {
        return count_price;
    }

    public void setCount_price(String count_price) {
        this.count_price = count_price;
    }

    @Override
    public String toString() {
        return "DataCartDelete{" +
                "max_number='" + max_number + '\'' +
                ", goods_number='" + goods_number + '\'' +
                ", shop_price='" + shop_price + '\'' +
                ", count_price='" + count_price + '\'' +
                '}';
    }
}
