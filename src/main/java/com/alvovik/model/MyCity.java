/*
 * Mutable city model with parent_id, region_name, region_id and pinyin. CityListAdapter groups
 * rows by the first letter of pinyin, putting missing pinyin under "#". When a city is tapped, it
 * reports parent_id, not region_id, as the city's code.
 */
package com.alvovik.model;

public class MyCity {
    private String parent_id;
    private String region_name;
    private String region_id;
    private String pinyin;

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
