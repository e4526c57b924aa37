/*
 * Holds one spec value entry as nine independent strings: label, two image strings, checked,
 * attr_sort, combo_checked, price, format_price and id. It has the same string fields as
 * ProdDetailsSpecValues but no isCheck boolean and no shared supertype, so converting between the
 * two means copying each field. Nothing here validates or parses any value.
 */
package com.alvovik.model.newbrach;

public class ProdSpecValues {
    private String label;
    private String img_flie;
    private String img_site;
    /**
     * checked and combo_checked are separate strings with no enforced values; callers compare them
     * by content.
     */
    private String checked;
    private String attr_sort;
    private String combo_checked;
    /**
     * price and format_price are not linked, so a caller changing one must also set the other.
     */
    private String price;
    private String format_price;
    private String id;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImg_flie() {
        return img_flie;
    }

    public void setImg_flie(String img_flie) {
        this.img_flie = img_flie;
    }

    public String getImg_site() {
        return img_site;
    }

    public void setImg_site(String img_site) {
        this.img_site = img_site;
    }

    public String getChecked() {
        return checked;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public String getAttr_sort() {
        return attr_sort;
    }

    public void setAttr_sort(String attr_sort) {
        this.attr_sort = attr_sort;
    }

    public String getCombo_checked() {
        return combo_checked;
    }

    public void setCombo_checked(String combo_checked) {
        this.combo_checked = combo_checked;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFormat_price() {
        return format_price;
    }

    public void setFormat_price(String format_price) {
        this.format_price = format_price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Prints every field quoted, in declaration order; a null field shows as 'null'.
     */
    @Override
    public String toString() {
        return "ProdSpecValues{" +
                "label='" + label + '\'' +
                ", img_flie='" + img_flie + '\'' +
                ", img_site='" + img_site + '\'' +
                ", checked='" + checked + '\'' +
                ", attr_sort='" + attr_sort + '\'' +
                ", combo_checked='" + combo_checked + '\'' +
                ", price='" + price + '\'' +
                ", format_price='" + format_price + '\'' +
                ", id='" + id + '\'' +
                '}';
    }
}
