/*
 * Pairs a user_point string with a point_log list of MoneyRecord entries, the same element type
 * DataCashMoney uses for money_logs.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.MoneyRecord;

import java.util.List;

public class DataPoint extends data {
    /**
     * user_point is text, so an unset value is null rather than zero.
     */
    private String user_point;
    private List<MoneyRecord> point_log;

    public String getUser_point() {
        return user_point;
    }

    public void setUser_point(String user_point) {
        this.user_point = user_point;
    }

    public List<MoneyRecord> getPoint_log() {
        return point_log;
    }

    public void setPoint_log(List<MoneyRecord> point_log) {
        this.point_log = point_log;
    }

    @Override
    public String toString() {
        return "DataPoint{" +
                "user_point='" + user_point + '\'' +
                ", point_log=" + point_log +
                '}';
    }
}
