/*
 * Groups a brand_names string with its list of CartGoods and a storeSelect flag that starts false.
 * toString prints the goods through CartGoods' own toString.
 */
package com.alvovik.model.newbrach;

import java.util.List;

public class CartStore {
    private String brand_names;
    private List<CartGoods> goods_list;
    private boolean storeSelect;

    public String getBrand_names() {
        return brand_names;
    }

    public List<CartGoods> getGoods_list() {
        return goods_list;
    }

    public boolean isStoreSelect() {
        return storeSelect;
    }

    /**
     * Changes only this flag. Each CartGoods in goods_list keeps its own goodsSelect, so the
     * goods' flags are set separately.
     */
    public void setStoreSelect(boolean storeSelect) {
        this.storeSelect = storeSelect;
    }

    @Override
    public String toString() {
        return "CartStore{" +
                "brand_names='" + brand_names + '\'' +
                ", goods_list=" + goods_list +
                ", storeSelect=" + storeSelect +
                '}';
    }
}
