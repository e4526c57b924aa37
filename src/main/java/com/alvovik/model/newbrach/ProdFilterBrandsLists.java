/*
 * Holds a brand's id and name as read-only strings, plus a checked flag that callers toggle. The
 * flag starts false.
 */
package com.alvovik.model.newbrach;

public class ProdFilterBrandsLists {
    private String brand_id;
    private String brand_name;
    private boolean checked;

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * checked is the only field with a setter, so it is the only state that callers outside can
     * change.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "ProdFilterBrandsLists{" +
                "brand_id='" + brand_id + '\'' +
                ", brand_name='" + brand_name + '\'' +
                ", checked=" + checked +
                '}';
    }
}
