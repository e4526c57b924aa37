/*
 * Response for a return or exchange application. It groups the order's OrderInfo, the GoodsInfo of
 * one item and a further list of GoodsInfo entries. Fields are set and read as given, with no
 * checks.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.GoodsInfo;
import com.alvovik.model.OrderInfo;

import java.util.List;

/**
 * 申请退换货
 */

public class DataReturnInfo extends data {

    private OrderInfo order_info;
    private GoodsInfo goods_info;
    /**
     * Uses the same GoodsInfo type as goods_info, so the single item and the entries of this list
     * have the same shape.
     */
    private List<GoodsInfo> zp_info;

    public GoodsInfo getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(GoodsInfo goods_info) {
        this.goods_info = goods_info;
    }

    public OrderInfo getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderInfo order_info) {
        this.order_info = order_info;
    }

    public List<GoodsInfo> getZp_info() {
        return zp_info;
    }

    public void setZp_info(List<GoodsInfo> zp_info) {
        this.zp_info = zp_info;
    }

    @Override
    public String toString() {
        return "DataReturnInfo{" +
                "goods_info=" + goods_info +
                ", order_info=" + order_info +
                ", zp_info=" + zp_info +
                '}';
    }
}
