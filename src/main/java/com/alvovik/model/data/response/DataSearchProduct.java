/*
 * Holds one product entry: eight strings, a Photo and an int dbId. Every field except dbId has
 * both a getter and a setter, so the object can be built field by field; dbId has a setter alone.
 * toString prints all ten, img through Photo's own toString.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.Photo;

public class DataSearchProduct extends data {
    private String comments_num;
    private String favorable;
    private String goods_id;
    /**
     * img is the one object field. getImg returns the same Photo instance, so edits to it change
     * this entry.
     */
    private Photo img;
    private String market_price;
    private String name;
    private String promote_price;
    private String rec_id;
    private String shop_price;
    /**
     * dbId is an int, so it shows as 0 in toString until setDbId sets it.
     */
    private int dbId;

    public String getComments_num() {
        return comments_num;
    }

    /**
     * Prices and counts stay text. The setters store them as given, without checking format or
     * null.
     */
    public void setComments_num(String comments_num) {
        this.comments_num = comments_num;
    }

    public String getFavorable() {
        return favorable;
    }

    public void setFavorable(String favorable) {
        this.favorable = favorable;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public Photo getImg() {
        return img;
    }

    public void setImg(Photo img) {
        this.img = img;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPromote_price() {
        return promote_price;
    }

    public void setPromote_price(String promote_price) {
        this.promote_price = promote_price;
    }

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    @Override
    public String toString() {
        // Strings are quoted and dbId is not, so a null string shows as 'null' while an unset dbId
        // shows as 0.
        return "DataSearchProduct{" +
                "comments_num='" + comments_num + '\'' +
                ", favorable='" + favorable + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", img=" + img +
                ", market_price='" + market_price + '\'' +
                ", name='" + name + '\'' +
                ", promote_price='" + promote_price + '\'' +
                ", rec_id='" + rec_id + '\'' +
                ", shop_price='" + shop_price + '\'' +
                ", dbId=" + dbId +
                '}';
    }
}
