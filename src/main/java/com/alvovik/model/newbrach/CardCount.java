/*
 * Two primitive int counts, one for cards that can be used and one for cards that cannot. Both are
 * 0 until set, and toString prints them unquoted.
 */
package com.alvovik.model.newbrach;

/**
 *  电子卡可用和不可用数量
 */

public class CardCount {

    private int enable;
    private int unable;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public int getUnable() {
        return unable;
    }

    public void setUnable(int unable) {
        this.unable = unable;
    }

    @Override
    public String toString() {
        return "CardCount{" +
                "enable=" + enable +
                ", unable=" + unable +
                '}';
    }
}
