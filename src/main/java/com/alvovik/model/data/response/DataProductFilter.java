/*
 * Response payload for product filtering. It holds two lists of ProdFilterAll entries, one for
 * brands and one for attributes, plus a single flag for the brand name. It adds only these fields
 * and their plain accessors to the empty data base class.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.ProdFilterAll;

import java.util.List;

/**
 * 产品筛选器
 */
public class DataProductFilter extends data{

    private List<ProdFilterAll> brands;//品牌列表
    private List<ProdFilterAll> ext;//属性考虑
    /**
     * This is a primitive boolean, so it reads false until setNameIsChecked is called.
     */
    private boolean nameIsChecked;//品牌名称选中字段

    public List<ProdFilterAll> getBrands() {
        return brands;
    }

    public void setBrands(List<ProdFilterAll> brands) {
        this.brands = brands;
    }

    public List<ProdFilterAll> getExt() {
        return ext;
    }

    public void setExt(List<ProdFilterAll> ext) {
        this.ext = ext;
    }

    public boolean isNameIsChecked() {
        return nameIsChecked;
    }

    public void setNameIsChecked(boolean nameIsChecked) {
        this.nameIsChecked = nameIsChecked;
    }

    @Override
    public String toString() {
        return "DataProductFilter{" +
                "brands=" + brands +
                ", ext=" + ext +
                ", nameIsChecked=" + nameIsChecked +
                '}';
    }
}
