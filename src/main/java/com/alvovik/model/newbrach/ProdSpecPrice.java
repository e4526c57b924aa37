/*
 * Holds price data for one spec selection: quantity, shop and market price strings, a discount, a
 * result and an image string, plus two int counters. Amounts stay as text, with no parsing or
 * arithmetic, while attr_number and limit_number are primitive ints. The class implements
 * Serializable, and every field is a String or int, so instances can go through Java object
 * serialization as they stand.
 */
package com.alvovik.model.newbrach;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field changes it, and data serialized before such a change cannot be read after
 * it.
 */
public class ProdSpecPrice  implements Serializable {
    /**
     * qty is kept as text even though the two counters below are ints, so it must be parsed before
     * any comparison with them.
     */
    private String qty;
    /**
     * attr_number and limit_number default to 0, so an unset counter cannot be told apart from a
     * real zero.
     */
    private int attr_number;
    private int limit_number;
    private String shop_price;
    private String market_price;
    /**
     * marketPrice_amount, market_price and shop_price are independent strings; nothing here
     * derives one from another or from discount.
     */
    private String marketPrice_amount;
    private String discount;
    private String result;
    private String attr_img;

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getMarketPrice_amount() {
        return marketPrice_amount;
    }

    public void setMarketPrice_amount(String marketPrice_amount) {
        this.marketPrice_amount = marketPrice_amount;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public int getLimit_number() {
        return limit_number;
    }

    public void setLimit_number(int limit_number) {
        this.limit_number = limit_number;
    }

    public int getAttr_number() {
        return attr_number;
    }

    public void setAttr_number(int attr_number) {
        this.attr_number = attr_number;
    }

    public String getAttr_img() {
        return attr_img;
    }

    public void setAttr_img(String attr_img) {
        this.attr_img = attr_img;
    }

    /**
     * Wraps the int fields in quotes like the strings, so a new instance prints attr_number='0'
     * and limit_number='0'.
     */
    @Override
    public String toString() {
        return "ProdSpecPrice{" +
                "qty='" + qty + '\'' +
                ", attr_number='" + attr_number + '\'' +
                ", limit_number='" + limit_number + '\'' +
                ", shop_price='" + shop_price + '\'' +
                ", market_price='" + market_price + '\'' +
                ", marketPrice_amount='" + marketPrice_amount + '\'' +
                ", discount='" + discount + '\'' +
                ", result='" + result + '\'' +
                ", attr_img='" + attr_img + '\'' +
                '}';
    }
}
