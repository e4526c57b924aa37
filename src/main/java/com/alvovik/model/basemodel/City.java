/*
 * An Area that also carries an index string and a list of child Area objects. As an Area, it can
 * also point to its own parent City.
 */
package com.alvovik.model.basemodel;

import java.util.List;

public class City extends Area {
    private String index;
    private List<Area> areaList;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public List<Area> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<Area> areaList) {
        this.areaList = areaList;
    }
}
