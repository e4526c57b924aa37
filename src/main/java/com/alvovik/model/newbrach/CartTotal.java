/*
 * Holds one goods_price string. It stays text, so sums or comparisons need parsing first.
 */
package com.alvovik.model.newbrach;

public class CartTotal {
    private String goods_price;

    public String getGoods_price() {
        return goods_price;
    }

    @Override
    public String toString() {
        return "CartTotal{" +
                "goods_price='" + goods_price + '\'' +
                '}';
    }
}
