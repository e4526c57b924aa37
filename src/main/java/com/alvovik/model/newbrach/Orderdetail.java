/*
 * Holds one order's details as a mutable bean: identifiers, consignee contact and address, shop,
 * shipping, packing and payment values, amounts, and two nested objects of types RuId and Point.
 * Every scalar is kept as a String, including amounts and flag-like values, so nothing here
 * parses, validates or computes; callers that need numbers must parse the text and handle null or
 * malformed values themselves. Each field is read and written only through its own getter and
 * setter, with no rule linking one field to another, so fields can be set in any order and any of
 * them may stay null.
 */
package com.alvovik.model.newbrach;

/**
 * No constructor is declared, so the implicit no-argument one yields an instance with every field
 * null until the setters fill it.
 */
public class Orderdetail {
    /**
     * order_id and order_sn are separate strings, and nothing here keeps them consistent with each
     * other.
     */
    private String order_id;

    private String order_sn;

    private String pick_code;

    private String consignee;

    private String mobile;

    private String detail_address;

    private String shop_name;

    private String formated_add_time;

    private String shipping_id;

    private String shipping_name;

    /**
     * shipping_fee and formated_shipping_fee are independent fields: setting one never updates the
     * other, so a caller that changes the fee must set both, or the raw and formatted values will
     * disagree.
     */
    private String shipping_fee;

    private String formated_shipping_fee;

    private String pack_id;

    private String pack_name;

    /**
     * Packing keeps only a formatted fee, with no raw counterpart, unlike shipping and payment;
     * code that needs the packing amount as a number has to parse this text.
     */
    private String formated_pack_fee;

    private String postscript;

    private String pay_name;

    /**
     * pay_fee and formated_pay_fee follow the same pattern as the shipping pair: two unlinked
     * strings that the caller must keep in step.
     */
    private String pay_fee;

    private String formated_pay_fee;

    /**
     * Tax and discount exist only in formatted form, so there is no unformatted value to compute
     * with.
     */
    private String formated_tax;

    /**
     * goods_amount and order_amount are plain strings; nothing in this class derives order_amount
     * from goods_amount and the fees, so any total must be computed and set from outside.
     */
    private String goods_amount;

    private String formated_discount;

    private String handler;

    /**
     * pay_online and hidden_pay_button hold flag-like values as text, so callers must compare them
     * by content with equals, not ==, and must decide for themselves which strings count as on.
     */
    private String pay_online;

    private String hidden_pay_button;

    private String order_amount;

    /**
     * Held by reference: the getter returns the same RuId object that was set, so changes made
     * through it are seen by this order.
     */
    private RuId ru_id;

    /**
     * point is likewise stored and returned by reference.
     */
    private Point point;
    /**
     * brand_names, pay_code and log_id are the fields left out of toString, so their values do not
     * appear in its output.
     */
    private String brand_names;
    private String pay_code;
    private String log_id;


    public String getBrand_names() {
        return brand_names;
    }

    public void setBrand_names(String brand_names) {
        this.brand_names = brand_names;
    }
    public String getPay_code() {
        return pay_code;
    }

    public void setPay_code(String pay_code) {
        this.pay_code = pay_code;
    }
    public String getLog_id() {
        return log_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getPick_code() {
        return pick_code;
    }

    public void setPick_code(String pick_code) {
        this.pick_code = pick_code;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public void setDetail_address(String detail_address) {
        this.detail_address = detail_address;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getFormated_add_time() {
        return formated_add_time;
    }

    public void setFormated_add_time(String formated_add_time) {
        this.formated_add_time = formated_add_time;
    }

    public String getShipping_id() {
        return shipping_id;
    }

    public void setShipping_id(String shipping_id) {
        this.shipping_id = shipping_id;
    }

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    public String getFormated_shipping_fee() {
        return formated_shipping_fee;
    }

    public void setFormated_shipping_fee(String formated_shipping_fee) {
        this.formated_shipping_fee = formated_shipping_fee;
    }

    public String getPack_id() {
        return pack_id;
    }

    public void setPack_id(String pack_id) {
        this.pack_id = pack_id;
    }

    public String getPack_name() {
        return pack_name;
    }

    public void setPack_name(String pack_name) {
        this.pack_name = pack_name;
    }

    public String getFormated_pack_fee() {
        return formated_pack_fee;
    }

    public void setFormated_pack_fee(String formated_pack_fee) {
        this.formated_pack_fee = formated_pack_fee;
    }

    public String getPostscript() {
        return postscript;
    }

    public void setPostscript(String postscript) {
        this.postscript = postscript;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getPay_fee() {
        return pay_fee;
    }

    public void setPay_fee(String pay_fee) {
        this.pay_fee = pay_fee;
    }

    public String getFormated_pay_fee() {
        return formated_pay_fee;
    }

    public void setFormated_pay_fee(String formated_pay_fee) {
        this.formated_pay_fee = formated_pay_fee;
    }

    public String getFormated_tax() {
        return formated_tax;
    }

    public void setFormated_tax(String formated_tax) {
        this.formated_tax = formated_tax;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public void setGoods_amount(String goods_amount) {
        this.goods_amount = goods_amount;
    }

    public String getFormated_discount() {
        return formated_discount;
    }

    public void setFormated_discount(String formated_discount) {
        this.formated_discount = formated_discount;
    }

    public String getHandler() {
        return handler;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public String getPay_online() {
        return pay_online;
    }

    public void setPay_online(String pay_online) {
        this.pay_online = pay_online;
    }

    public String getHidden_pay_button() {
        return hidden_pay_button;
    }

    public void setHidden_pay_button(String hidden_pay_button) {
        this.hidden_pay_button = hidden_pay_button;
    }

    public RuId getRu_id() {
        return ru_id;
    }

    public void setRu_id(RuId ru_id) {
        this.ru_id = ru_id;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    /**
     * Builds the text by string concatenation. A null String field prints as the word null inside
     * quotes, for example order_id='null'. ru_id and point are printed without quotes through
     * their own toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "Orderdetail{" +
                "order_id='" + order_id + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", pick_code='" + pick_code + '\'' +
                ", consignee='" + consignee + '\'' +
                ", mobile='" + mobile + '\'' +
                ", detail_address='" + detail_address + '\'' +
                ", shop_name='" + shop_name + '\'' +
                ", formated_add_time='" + formated_add_time + '\'' +
                ", shipping_id='" + shipping_id + '\'' +
                ", shipping_name='" + shipping_name + '\'' +
                ", shipping_fee='" + shipping_fee + '\'' +
                ", formated_shipping_fee='" + formated_shipping_fee + '\'' +
                ", pack_id='" + pack_id + '\'' +
                ", pack_name='" + pack_name + '\'' +
                ", formated_pack_fee='" + formated_pack_fee + '\'' +
                ", postscript='" + postscript + '\'' +
                ", pay_name='" + pay_name + '\'' +
                ", pay_fee='" + pay_fee + '\'' +
                ", formated_pay_fee='" + formated_pay_fee + '\'' +
                ", formated_tax='" + formated_tax + '\'' +
                ", goods_amount='" + goods_amount + '\'' +
                ", formated_discount='" + formated_discount + '\'' +
                ", handler='" + handler + '\'' +
                ", pay_online='" + pay_online + '\'' +
                ", hidden_pay_button='" + hidden_pay_button + '\'' +
                ", ru_id=" + ru_id +
                ", point=" + point +
                '}';
    }
}
