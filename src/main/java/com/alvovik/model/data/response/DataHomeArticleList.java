/*
 * Holds one list entry: seven strings as received plus an orNotLike flag. Only likenum and
 * orNotLike can be set from outside, so they are the fields a caller can change after filling.
 */
package com.alvovik.model.data.response;

public class DataHomeArticleList extends data {
    private String add_time;
    private String article_id;
    private String author;
    private String click;
    private String comment_count;
    private String likenum;
    private String title;
    /**
     * isOrNotLike returns false until setOrNotLike(true) is called, since a boolean field starts
     * as false.
     */
    private boolean orNotLike;

    public String getAdd_time() {
        return add_time;
    }

    public String getArticle_id() {
        return article_id;
    }

    public String getAuthor() {
        return author;
    }

    public String getClick() {
        return click;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getLikenum() {
        return likenum;
    }

    /**
     * Replaces the count text without touching orNotLike. A caller changing both calls both
     * setters.
     */
    public void setLikenum(String likenum) {
        this.likenum = likenum;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOrNotLike() {
        return orNotLike;
    }

    /**
     * Changes only the flag. likenum keeps its text, so the count is not adjusted here.
     */
    public void setOrNotLike(boolean orNotLike) {
        this.orNotLike = orNotLike;
    }

    @Override
    public String toString() {
        return "DataHomeArticleList{" +
                "add_time='" + add_time + '\'' +
                ", article_id='" + article_id + '\'' +
                ", author='" + author + '\'' +
                ", click='" + click + '\'' +
                ", comment_count='" + comment_count + '\'' +
                ", likenum='" + likenum + '\'' +
                ", title='" + title + '\'' +
                ", orNotLike=" + orNotLike +
                '}';
    }
}
