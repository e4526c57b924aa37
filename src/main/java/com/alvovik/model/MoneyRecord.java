/*
 * Read-only model of one record holding change_time, epin_gold_show and short_change_desc, all as
 * strings.
 */
package com.alvovik.model;

public class MoneyRecord {
    private String change_time;
    private String epin_gold_show;
    private String short_change_desc;

    public String getChange_time() {
        return change_time;
    }

    public String getEpin_gold_show() {
        return epin_gold_show;
    }

    public String getShort_change_desc() {
        return short_change_desc;
    }
}
