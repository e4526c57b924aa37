/*
 * Holds an act_id and three time strings, start_time, end_time and nowtime, all read-only from
 * outside.
 */
package com.alvovik.model.newbrach;

public class DataProdDetailsNewSell {
    private String act_id;
    private String start_time;
    private String end_time;
    private String nowtime;

    public String getAct_id() {
        return act_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    /**
     * The times stay text. Comparing them, or working out time left, needs parsing into numbers or
     * dates first.
     */
    public String getNowtime() {
        return nowtime;
    }

    @Override
    public String toString() {
        return "DataProdDetailsNewSell{" +
                "act_id='" + act_id + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", nowtime='" + nowtime + '\'' +
                '}';
    }
}
