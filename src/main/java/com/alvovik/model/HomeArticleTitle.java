/*
 * Read-only model of a category holding its cat_id and cat_name strings.
 */
package com.alvovik.model;

public class HomeArticleTitle {
    private String cat_id;
    private String cat_name;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }
}
