/*
 * Holds three counters (comment_count, likenum and click) as Strings with plain accessors.
 */
package com.alvovik.model.data.response;

public class DataHomeArticleExtend extends data {
    /**
     * The counts are kept as text, so adding to or comparing them requires parsing, and an unset
     * count is null rather than 0.
     */
    private String comment_count;
    private String likenum;
    private String click;

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getLikenum() {
        return likenum;
    }

    public void setLikenum(String likenum) {
        this.likenum = likenum;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    @Override
    public String toString() {
        return "DataHomeArticleExtend{" +
                "comment_count='" + comment_count + '\'' +
                ", likenum='" + likenum + '\'' +
                ", click='" + click + '\'' +
                '}';
    }
}
