/*
 * Holds one electronic card record: id, serial number, password, points, bind flag, three time
 * fields, a giver id and a type, all as strings. The accessors pass values through with no parsing
 * or checks, so is_bind and the time fields keep whatever text they were given. toString lists all
 * ten fields, each quoted.
 */
package com.alvovik.model.newbrach;

/**
 *  电子卡
 */
public class Card {

    private String card_id;
    private String card_sn;
    private String card_password;
    /**
     * points is a String, so arithmetic on it needs parsing by the caller. A null or non-numeric
     * value only fails there, not here.
     */
    private String points;
    /**
     * The flag is text rather than a boolean. Callers compare its string value, and it is null
     * until set.
     */
    private String is_bind;
    private String bind_time;
    /**
     * bind_time, give_time and add_time are stored as plain strings, and no format is enforced
     * here.
     */
    private String give_time;
    private String add_time;
    private String give_id;
    private String type;

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getCard_sn() {
        return card_sn;
    }

    public void setCard_sn(String card_sn) {
        this.card_sn = card_sn;
    }

    public String getCard_password() {
        return card_password;
    }

    public void setCard_password(String card_password) {
        this.card_password = card_password;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getIs_bind() {
        return is_bind;
    }

    public void setIs_bind(String is_bind) {
        this.is_bind = is_bind;
    }

    public String getBind_time() {
        return bind_time;
    }

    public void setBind_time(String bind_time) {
        this.bind_time = bind_time;
    }

    public String getGive_time() {
        return give_time;
    }

    public void setGive_time(String give_time) {
        this.give_time = give_time;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getGive_id() {
        return give_id;
    }

    public void setGive_id(String give_id) {
        this.give_id = give_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Card{" +
                "card_id='" + card_id + '\'' +
                ", card_sn='" + card_sn + '\'' +
                ", card_password='" + card_password + '\'' +
                ", points='" + points + '\'' +
                ", is_bind='" + is_bind + '\'' +
                ", bind_time='" + bind_time + '\'' +
                ", give_time='" + give_time + '\'' +
                ", add_time='" + add_time + '\'' +
                ", give_id='" + give_id + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
