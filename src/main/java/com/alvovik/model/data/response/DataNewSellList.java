/*
 * Splits DataHomePreNewSell entries into three lists (now, will and end) that share one element
 * type, so the group an entry belongs to is known only from the list that holds it.
 */
package com.alvovik.model.data.response;

import java.util.List;

public class DataNewSellList extends data {
    private List<DataHomePreNewSell> now;//预约热售
    private List<DataHomePreNewSell> will;//即将首售
    private List<DataHomePreNewSell> end;//最新首售

    public List<DataHomePreNewSell> getNow() {
        return now;
    }

    public void setNow(List<DataHomePreNewSell> now) {
        this.now = now;
    }

    public List<DataHomePreNewSell> getWill() {
        return will;
    }

    public void setWill(List<DataHomePreNewSell> will) {
        this.will = will;
    }

    public List<DataHomePreNewSell> getEnd() {
        return end;
    }

    public void setEnd(List<DataHomePreNewSell> end) {
        this.end = end;
    }

    /**
     * Each list prints in full through its elements' own toString.
     */
    @Override
    public String toString() {
        return "DataNewSellList{" +
                "now=" + now +
                ", will=" + will +
                ", end=" + end +
                '}';
    }
}
