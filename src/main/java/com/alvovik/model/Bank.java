/*
 * Model holding one bank_name string, readable only through its getter.
 */
package com.alvovik.model;

public class Bank {
    private String bank_name;

    public String getBank_name() {
        return bank_name;
    }
}
