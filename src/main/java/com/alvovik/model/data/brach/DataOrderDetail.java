/*
 * Gathers an offline store string, two count strings, a list of Order_Goods and an Orderdetail
 * object. Unlike most types here it extends no base type, so it carries only these five fields.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.newbrach.Order_Goods;
import com.alvovik.model.newbrach.Orderdetail;

import java.util.List;

public class DataOrderDetail {
    private String offline_store;
    /**
     * Both counts are strings, set separately from goods_list. Nothing checks that goods_count
     * matches the size of the list.
     */
    private String goods_count;
    private String package_goods_count;
    private List<Order_Goods> goods_list;
    private Orderdetail order;

    public String getOffline_store() {
        return offline_store;
    }

    public void setOffline_store(String offline_store) {
        this.offline_store = offline_store;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getPackage_goods_count() {
        return package_goods_count;
    }

    public void setPackage_goods_count(String package_goods_count) {
        this.package_goods_count = package_goods_count;
    }

    public List<Order_Goods> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<Order_Goods> goods_list) {
        this.goods_list = goods_list;
    }

    public Orderdetail getOrder() {
        return order;
    }

    public void setOrder(Orderdetail order) {
        this.order = order;
    }

    /**
     * Prints all five fields. The list and the Orderdetail render through their own toString, and
     * a null shows as null.
     */
    @Override
    public String toString() {
        return "DataOrderDetail{" +
                "offline_store='" + offline_store + '\'' +
                ", goods_count='" + goods_count + '\'' +
                ", package_goods_count='" + package_goods_count + '\'' +
                ", goods_list=" + goods_list +
                ", order=" + order +
                '}';
    }
}
