/*
 * Mutable model with a cat_id, a display title and a select flag. The flag starts false until
 * setSelect changes it, and nothing here keeps other Title objects unselected.
 */
package com.alvovik.model;

public class Title {
    private String cat_id;
    private String title;
    private boolean select;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
