/*
 * Holds bonus_sn and payable as read-only strings. There are no setters or constructor, so the
 * fields stay null unless something fills them by reflection, such as Gson.
 */
package com.alvovik.model.newbrach;

public class PayCard {
    private String bonus_sn;
    private String payable;

    public String getBonus_sn() {
        return bonus_sn;
    }

    public String getPayable() {
        return payable;
    }

    @Override
    public String toString() {
        return "PayCard{" +
                "bonus_sn='" + bonus_sn + '\'' +
                ", payable='" + payable + '\'' +
                '}';
    }
}
