/*
 * Adds a list of RecommendBrand entries to the inherited data type. toString prints only that
 * list, not any inherited state, and a null list prints as brands=null.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;
import com.alvovik.model.newbrach.RecommendBrand;

import java.util.List;

public class CateBrandData extends data {
    private List<RecommendBrand> brands;

    public List<RecommendBrand> getBrands() {
        return brands;
    }

    public void setBrands(List<RecommendBrand> brands) {
        this.brands = brands;
    }

    @Override
    public String toString() {
        return "CateBrandData{" +
                "brands=" + brands +
                '}';
    }
}
