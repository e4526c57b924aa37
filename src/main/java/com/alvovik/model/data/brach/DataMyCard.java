/*
 * Response data holding a read-only list of Card entries. toString prints the list, which calls
 * each Card's toString.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;
import com.alvovik.model.newbrach.Card;

import java.util.List;

public class DataMyCard extends data {
    private List<Card> list;

    public List<Card> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "DataMyCard{" +
                "list=" + list +
                '}';
    }
}
