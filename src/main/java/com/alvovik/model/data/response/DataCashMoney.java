/*
 * Pairs a user_money string with a list of MoneyRecord entries and a second string, _user_money,
 * each behind plain accessors.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.MoneyRecord;

import java.util.List;

public class DataCashMoney extends data {
    private String user_money;
    private List<MoneyRecord> money_logs;
    /**
     * Kept apart from user_money with its own get_/set_ accessors. toString prints only user_money
     * and money_logs, so this value never appears in that output.
     */
    private String _user_money;

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public List<MoneyRecord> getMoney_logs() {
        return money_logs;
    }

    public void setMoney_logs(List<MoneyRecord> money_logs) {
        this.money_logs = money_logs;
    }

    public String get_user_money() {
        return _user_money;
    }

    public void set_user_money(String _user_money) {
        this._user_money = _user_money;
    }

    @Override
    public String toString() {
        return "DataCashMoney{" +
                "user_money='" + user_money + '\'' +
                ", money_logs=" + money_logs +
                '}';
    }
}
