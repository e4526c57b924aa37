/*
 * Holds a goods_id, goods_name and pic for one goods entry. Each is exposed by a getter with no
 * setter, and toString quotes all three in that order.
 */
package com.alvovik.model.data.response;

public class DataHomeArticleGoods extends data {
    private String goods_id;
    private String goods_name;
    private String pic;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPic() {
        return pic;
    }

    @Override
    public String toString() {
        return "DataHomeArticleGoods{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", pic='" + pic + '\'' +
                '}';
    }
}
