/*
 * Describes one electronic card as a flat set of string fields (identifiers, serial and order
 * numbers, flags, timestamps, a money value and the users and mobiles involved) plus a nested
 * CardGoodsInfo. Every field has a plain getter and setter. No method relates one field to
 * another, so keeping, for example, is_bind and bind_time consistent is up to whoever fills the
 * object.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.CardGoodsInfo;

public class DataElectronicCardList extends data {

    private String card_id;
    private String goods_id;
    private String card_sn;
    private String order_sn;
    /**
     * Flags such as is_saled and is_bind are Strings rather than booleans, so checks must compare
     * the text, and an unset flag reads as null, not false.
     */
    private String is_saled;
    private String user_id;
    /**
     * All the time fields (bind_time, give_time, buy_time) are stored as raw strings, and nothing
     * here parses or orders them.
     */
    private String bind_time;
    private String money;
    private String is_bind;
    private String give_time;
    /**
     * Several user references sit side by side (user_id, receive_user_id, curr_user_id and
     * card_user_id). The class keeps them independent and never copies one into another.
     */
    private String receive_user_id;
    private String curr_user_id;
    private String buy_time;
    private String status;
    private String card_user_mobile;
    private String card_user_id;
    private String receive_user_mobile;
    /**
     * The only field that is not a String. It stays null until setGoodsInfo is called, and
     * toString then prints null for it.
     */
    private CardGoodsInfo goodsInfo;

    public String getCard_user_mobile() {
        return card_user_mobile;
    }

    public void setCard_user_mobile(String card_user_mobile) {
        this.card_user_mobile = card_user_mobile;
    }

    public String getCard_user_id() {
        return card_user_id;
    }

    public void setCard_user_id(String card_user_id) {
        this.card_user_id = card_user_id;
    }

    public String getReceive_user_mobile() {
        return receive_user_mobile;
    }

    public void setReceive_user_mobile(String receive_user_mobile) {
        this.receive_user_mobile = receive_user_mobile;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getCard_sn() {
        return card_sn;
    }

    public void setCard_sn(String card_sn) {
        this.card_sn = card_sn;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getIs_saled() {
        return is_saled;
    }

    public void setIs_saled(String is_saled) {
        this.is_saled = is_saled;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBind_time() {
        return bind_time;
    }

    public void setBind_time(String bind_time) {
        this.bind_time = bind_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(String is_bind) {
        this.is_bind = is_bind;
    }

    public String getGive_time() {
        return give_time;
    }

    public void setGive_time(String give_time) {
        this.give_time = give_time;
    }

    public String getReceive_user_id() {
        return receive_user_id;
    }

    public void setReceive_user_id(String receive_user_id) {
        this.receive_user_id = receive_user_id;
    }

    public String getCurr_user_id() {
        return curr_user_id;
    }

    public void setCurr_user_id(String curr_user_id) {
        this.curr_user_id = curr_user_id;
    }

    public String getBuy_time() {
        return buy_time;
    }

    public void setBuy_time(String buy_time) {
        this.buy_time = buy_time;
    }

    public CardGoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(CardGoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    /**
     * Fields print in a different order from their declaration, with receive_user_mobile between
     * is_bind and give_time. card_user_mobile and card_user_id are not printed, so a log line from
     * this method does not show every field.
     */
    @Override
    public String toString() {
        return "DataElectronicCardList{" +
                "card_id='" + card_id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", card_sn='" + card_sn + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", is_saled='" + is_saled + '\'' +
                ", user_id='" + user_id + '\'' +
                ", bind_time='" + bind_time + '\'' +
                ", money='" + money + '\'' +
                ", is_bind='" + is_bind + '\'' +
                ", receive_user_mobile='" + receive_user_mobile + '\'' +
                ", give_time='" + give_time + '\'' +
                ", receive_user_id='" + receive_user_id + '\'' +
                ", curr_user_id='" + curr_user_id + '\'' +
                ", buy_time='" + buy_time + '\'' +
                ", status='" + status + '\'' +
                ", goodsInfo=" + goodsInfo +
                '}';
    }
}
