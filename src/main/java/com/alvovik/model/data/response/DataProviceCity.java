/*
 * Region list response that pairs a list of Provice_City entries with the string more. The
 * accessors store and return both unchanged.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.Provice_City;

import java.util.List;

/**
 * 地区列表
 */
public class DataProviceCity extends data {

    private List<Provice_City> regions;//省  市
    /**
     * Kept as a String, so callers read the flag by comparing its text. It is null until set.
     */
    private String more;//判断第三级是否有

    public List<Provice_City> getRegions() {
        return regions;
    }

    public void setRegions(List<Provice_City> regions) {
        this.regions = regions;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    @Override
    public String toString() {
        return "DataProviceCity{" +
                "more='" + more + '\'' +
                ", regions=" + regions +
                '}';
    }
}
