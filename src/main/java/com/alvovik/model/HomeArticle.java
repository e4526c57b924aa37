/*
 * Read-only model of an article entry holding its article_id, title and add_time, all kept as
 * strings.
 */
package com.alvovik.model;

public class HomeArticle {
    private String add_time;
    private String article_id;
    private String title;

    public String getAdd_time() {
        return add_time;
    }

    public String getArticle_id() {
        return article_id;
    }

    public String getTitle() {
        return title;
    }
}
