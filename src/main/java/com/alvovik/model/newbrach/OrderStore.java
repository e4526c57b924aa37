/*
 * Describes one store's share of an order. It holds the store id and name, shipping type,
 * tmp_shipping_id, amount, brand names, shipping fee and date text, and a point_id. It also holds
 * lists of Order_Goods, Shiping and SelfPoint entries and a boolean isSelf. The accessors store
 * and return references unchanged, and toString prints all thirteen fields.
 */
package com.alvovik.model.newbrach;

import java.util.List;

/**
 * 订单中的店铺信息
 */
public class OrderStore {

    private String ru_id;
    private String shipping_type;
    private String ru_name;
    private String tmp_shipping_id;
    private String amount;
    private String brand_names;
    /**
     * This field is accessed through isSelf() and setSelf(). Under JavaBeans naming the property
     * is therefore called self, not isSelf, and any code matching properties by name must use
     * self.
     */
    private boolean isSelf;
    /**
     * The fee is a String, so a sum with amount needs both parsed first. Added as strings, "5.00"
     * plus "20" concatenates to "5.0020".
     */
    private String shiping_fee;
    private String shipping_dateStr;
    /**
     * point_id is a separate string from the self_point list. Nothing here checks that it matches
     * one of that list's entries.
     */
    private String point_id;
    /**
     * The lists are held by reference, and the getters return the same list objects. A caller's
     * changes therefore show up here and in toString.
     */
    private List<Order_Goods> goods_list;
    private List<Shiping> shipping;
    private List<SelfPoint> self_point;

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public List<SelfPoint> getSelf_point() {
        return self_point;
    }

    public void setSelf_point(List<SelfPoint> self_point) {
        this.self_point = self_point;
    }

    public String getShiping_fee() {
        return shiping_fee;
    }

    public void setShiping_fee(String shiping_fee) {
        this.shiping_fee = shiping_fee;
    }

    public String getRu_id() {
        return ru_id;
    }

    public void setRu_id(String ru_id) {
        this.ru_id = ru_id;
    }

    public String getShipping_type() {
        return shipping_type;
    }

    public void setShipping_type(String shipping_type) {
        this.shipping_type = shipping_type;
    }

    public String getRu_name() {
        return ru_name;
    }

    public void setRu_name(String ru_name) {
        this.ru_name = ru_name;
    }

    public String getTmp_shipping_id() {
        return tmp_shipping_id;
    }

    public void setTmp_shipping_id(String tmp_shipping_id) {
        this.tmp_shipping_id = tmp_shipping_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public List<Order_Goods> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<Order_Goods> goods_list) {
        this.goods_list = goods_list;
    }

    public List<Shiping> getShipping() {
        return shipping;
    }

    public void setShipping(List<Shiping> shipping) {
        this.shipping = shipping;
    }

    public String getShipping_dateStr() {
        return shipping_dateStr;
    }

    public void setShipping_dateStr(String shipping_dateStr) {
        this.shipping_dateStr = shipping_dateStr;
    }

    public String getPoint_id() {
        return point_id;
    }

    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }

    public String getBrand_names() {
        return brand_names;
    }

    public void setBrand_names(String brand_names) {
        this.brand_names = brand_names;
    }

    @Override
    public String toString() {
        return "OrderStore{" +
                "ru_id='" + ru_id + '\'' +
                ", shipping_type='" + shipping_type + '\'' +
                ", ru_name='" + ru_name + '\'' +
                ", tmp_shipping_id='" + tmp_shipping_id + '\'' +
                ", amount='" + amount + '\'' +
                ", brand_names='" + brand_names + '\'' +
                ", isSelf=" + isSelf +
                ", shiping_fee='" + shiping_fee + '\'' +
                ", shipping_dateStr='" + shipping_dateStr + '\'' +
                ", point_id='" + point_id + '\'' +
                ", goods_list=" + goods_list +
                ", shipping=" + shipping +
                ", self_point=" + self_point +
                '}';
    }
}
