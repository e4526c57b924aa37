/*
 * Describes one spec attribute as an attr_type string, a name and a list of ProdDetailsSpecValues.
 * It implements Serializable directly instead of extending data.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.newbrach.ProdDetailsSpecValues;

import java.io.Serializable;
import java.util.List;

public class DataProdDetailsSpec implements Serializable{

    private String attr_type;
    private String name;
    /**
     * Java serialization of this object succeeds only if the list and each ProdDetailsSpecValues
     * element are themselves serializable.
     */
    private List<ProdDetailsSpecValues> values;

    public String getAttr_type() {
        return attr_type;
    }

    public void setAttr_type(String attr_type) {
        this.attr_type = attr_type;
    }

    public List<ProdDetailsSpecValues> getValues() {
        return values;
    }

    public void setValues(List<ProdDetailsSpecValues> values) {
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Prints the values list through its own toString, so each element's format comes from
     * ProdDetailsSpecValues.
     */
    @Override
    public String toString() {
        return "DataProdDetailsSpec{" +
                "attr_type='" + attr_type + '\'' +
                ", name='" + name + '\'' +
                ", values=" + values +
                '}';
    }
}
