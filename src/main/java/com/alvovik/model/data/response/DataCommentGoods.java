/*
 * Carries one order_id together with a list of GoodCommentOrder items, both read and replaced
 * through plain accessors.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.GoodCommentOrder;

import java.util.List;

/**
 * 用户对商品所做的评论
 */
public class DataCommentGoods extends data {


    private String order_id;
    /**
     * 符合条件的商品
     */
    private List<GoodCommentOrder> goods_list;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public List<GoodCommentOrder> getGoods_list() {
        return goods_list;
    }

    /**
     * Stores the caller's list reference as given, and the getter returns that same reference, so
     * changes made through either side are shared.
     */
    public void setGoods_list(List<GoodCommentOrder> goods_list) {
        this.goods_list = goods_list;
    }

    @Override
    public String toString() {
        return "DataCommentGoods{" +
                "order_id='" + order_id + '\'' +
                ", goods_list=" + goods_list +
                '}';
    }
}
