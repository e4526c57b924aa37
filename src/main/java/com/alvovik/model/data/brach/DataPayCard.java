/*
 * Combines one PayCard with a list of PayMode entries on top of data.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;
import com.alvovik.model.newbrach.PayCard;
import com.alvovik.model.newbrach.PayMode;

import java.util.List;

public class DataPayCard extends data {
    private PayCard card;
    /**
     * The leading underscore carries into the accessor names get_list and set_list. Renaming the
     * field alone leaves those names unchanged.
     */
    private List<PayMode> _list;

    public PayCard getCard() {
        return card;
    }

    public void setCard(PayCard card) {
        this.card = card;
    }

    public List<PayMode> get_list() {
        return _list;
    }

    public void set_list(List<PayMode> _list) {
        this._list = _list;
    }

    @Override
    public String toString() {
        return "DataPayCard{" +
                "card=" + card +
                ", _list=" + _list +
                '}';
    }
}
