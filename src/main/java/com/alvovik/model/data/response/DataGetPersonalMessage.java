/*
 * Gathers a user's profile values: identity and contact strings, rank, money amounts and epin
 * figures, a verification flag and a nested Order_num object. The values mix Strings, doubles and
 * one int. Each has a plain getter and setter, and there is no logic between them.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.Order_num;

/*
 * 个人中心信息
 */
public class DataGetPersonalMessage extends data {
    private String id;
    private String name;
    private String rank_name;
    private String rank_level;
    private String collection_num;
    private String alias;
    /**
     * user_money is a String while cashmoney and cost are doubles, so money amounts arrive in two
     * forms, and a caller comparing them must convert one side.
     */
    private String user_money;
    private String email;
    private String sex;
    /**
     * As a primitive int, istrue reads 0 until it is set, which its own comment defines as not
     * verified. An object built without this value therefore reports the user as unverified.
     */
    private int istrue;//0:未实名认证；1：已实名认证
    /**
     * step, cashmoney and cost are primitive doubles that default to 0.0 and can never be null,
     * unlike the String fields, which default to null.
     */
    private double step;
    /**
     * The three epin values are Strings, but toString prints them without quotes, unlike the other
     * String fields, so their log form differs.
     */
    private String epin_gold;
    private String epin_principal;
    private String epin_accrual;
    private double cashmoney;
    private double cost;
    /**
     * The nested object stays null until setOrder_num is called, and toString then prints null
     * rather than its contents.
     */
    private Order_num order_num;
    private String qq;
    private String birthday;

    public double getStep() {
        return step;
    }

    public void setStep(double step) {
        this.step = step;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRank_name() {
        return rank_name;
    }

    public void setRank_name(String rank_name) {
        this.rank_name = rank_name;
    }

    public String getRank_level() {
        return rank_level;
    }

    public void setRank_level(String rank_level) {
        this.rank_level = rank_level;
    }

    public String getCollection_num() {
        return collection_num;
    }

    public void setCollection_num(String collection_num) {
        this.collection_num = collection_num;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getIstrue() {
        return istrue;
    }

    public void setIstrue(int istrue) {
        this.istrue = istrue;
    }

    public String getEpin_gold() {
        return epin_gold;
    }

    public void setEpin_gold(String epin_gold) {
        this.epin_gold = epin_gold;
    }

    public String getEpin_principal() {
        return epin_principal;
    }

    public void setEpin_principal(String epin_principal) {
        this.epin_principal = epin_principal;
    }

    public String getEpin_accrual() {
        return epin_accrual;
    }

    public void setEpin_accrual(String epin_accrual) {
        this.epin_accrual = epin_accrual;
    }

    public double getCashmoney() {
        return cashmoney;
    }

    public void setCashmoney(double cashmoney) {
        this.cashmoney = cashmoney;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public Order_num getOrder_num() {
        return order_num;
    }

    public void setOrder_num(Order_num order_num) {
        this.order_num = order_num;
    }

    /**
     * Prints every declared field. Unset primitives show their defaults, so a fresh object yields
     * istrue=0, step=0.0, cashmoney=0.0 and cost=0.0.
     */
    @Override
    public String toString() {
        return "DataGetPersonalMessage{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", rank_name='" + rank_name + '\'' +
                ", rank_level='" + rank_level + '\'' +
                ", collection_num='" + collection_num + '\'' +
                ", alias='" + alias + '\'' +
                ", user_money='" + user_money + '\'' +
                ", email='" + email + '\'' +
                ", sex='" + sex + '\'' +
                ", istrue=" + istrue +
                ", step=" + step +
                ", epin_gold=" + epin_gold +
                ", epin_principal=" + epin_principal +
                ", epin_accrual=" + epin_accrual +
                ", cashmoney=" + cashmoney +
                ", cost=" + cost +
                ", order_num=" + order_num +
                ", qq='" + qq + '\'' +
                ", birthday='" + birthday + '\'' +
                '}';
    }
}
