/*
 * Describes one shop as twelve string fields of counts, identity and contact details. Only
 * count_gaze and gaze_status have setters, so those two can be changed after the object is filled
 * while the other ten stay as received. toString prints all twelve in declaration order.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;

public class DataStore extends data {
    /**
     * The count fields hold numbers as text. Callers parse them before adding or comparing, since
     * string order puts "10" before "9".
     */
    private String count_gaze;
    private String count_goods;
    private String count_goods_new;
    private String count_goods_promote;
    private String gaze_status;
    private String ru_id;
    private String shop_address;
    private String shop_desc;
    private String shop_logo;
    private String shop_name;
    private String shop_start;
    private String shop_tel;

    public String getCount_gaze() {
        return count_gaze;
    }

    /**
     * Changes only count_gaze. gaze_status keeps its old value until setGaze_status is called, so
     * the two are updated as separate steps.
     */
    public void setCount_gaze(String count_gaze) {
        this.count_gaze = count_gaze;
    }

    public String getCount_goods() {
        return count_goods;
    }

    public String getCount_goods_new() {
        return count_goods_new;
    }

    public String getCount_goods_promote() {
        return count_goods_promote;
    }

    public String getGaze_status() {
        return gaze_status;
    }

    /**
     * Stores the text as given, with no check on its value; null is accepted.
     */
    public void setGaze_status(String gaze_status) {
        this.gaze_status = gaze_status;
    }

    public String getRu_id() {
        return ru_id;
    }

    public String getShop_address() {
        return shop_address;
    }

    public String getShop_desc() {
        return shop_desc;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_start() {
        return shop_start;
    }

    public String getShop_tel() {
        return shop_tel;
    }

    @Override
    public String toString() {
        return "DataStore{" +
                "count_gaze='" + count_gaze + '\'' +
                ", count_goods='" + count_goods + '\'' +
                ", count_goods_new='" + count_goods_new + '\'' +
                ", count_goods_promote='" + count_goods_promote + '\'' +
                ", gaze_status='" + gaze_status + '\'' +
                ", ru_id='" + ru_id + '\'' +
                ", shop_address='" + shop_address + '\'' +
                ", shop_desc='" + shop_desc + '\'' +
                ", shop_logo='" + shop_logo + '\'' +
                ", shop_name='" + shop_name + '\'' +
                ", shop_start='" + shop_start + '\'' +
                ", shop_tel='" + shop_tel + '\'' +
                '}';
    }
}
