/*
 * Pairs an add_bank string with a list of Bank entries, each behind a plain getter and setter.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.Bank;

import java.util.List;

public class DataListBank extends data {
    private String add_bank;
    private List<Bank> bank_list;

    public String getAdd_bank() {
        return add_bank;
    }

    public void setAdd_bank(String add_bank) {
        this.add_bank = add_bank;
    }

    public List<Bank> getBank_list() {
        return bank_list;
    }

    /**
     * The setter keeps the given list reference, so later edits to that list are seen through
     * getBank_list.
     */
    public void setBank_list(List<Bank> bank_list) {
        this.bank_list = bank_list;
    }

    @Override
    public String toString() {
        return "DataListBank{" +
                "add_bank='" + add_bank + '\'' +
                ", bank_list=" + bank_list +
                '}';
    }
}
