/*
 * Pairs a Card with a result string. toString prints card_info through Card's own toString and
 * quotes only result, since it is the one String field.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.newbrach.Card;

public class DataCheckCardDetail extends data {
    private Card card_info;
    private String result;

    public Card getCard_info() {
        return card_info;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "DataCheckCardDetail{" +
                "card_info=" + card_info +
                ", result='" + result + '\'' +
                '}';
    }
}
