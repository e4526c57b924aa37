/*
 * Holds five comment tallies (all, good, rotten, in and img) as strings on top of data. It has
 * plain accessors and does no parsing.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;

public class DataProdCommentCount extends data {
    /**
     * Nothing ties all_comment to the other four. A caller that needs a sum or a check must parse
     * each string itself, and any of them may be null.
     */
    private String all_comment;
    private String good_comment;
    private String rotten_comment;
    private String in_comment;
    private String img_comment;

    public String getAll_comment() {
        return all_comment;
    }

    public void setAll_comment(String all_comment) {
        this.all_comment = all_comment;
    }

    public String getGood_comment() {
        return good_comment;
    }

    public void setGood_comment(String good_comment) {
        this.good_comment = good_comment;
    }

    public String getRotten_comment() {
        return rotten_comment;
    }

    public void setRotten_comment(String rotten_comment) {
        this.rotten_comment = rotten_comment;
    }

    public String getIn_comment() {
        return in_comment;
    }

    public void setIn_comment(String in_comment) {
        this.in_comment = in_comment;
    }

    public String getImg_comment() {
        return img_comment;
    }

    public void setImg_comment(String img_comment) {
        this.img_comment = img_comment;
    }

    /**
     * Prints in_comment before rotten_comment, unlike the field order, so log lines list them in
     * that order.
     */
    @Override
    public String toString() {
        return "DataProdCommentCount{" +
                "all_comment='" + all_comment + '\'' +
                ", good_comment='" + good_comment + '\'' +
                ", in_comment='" + in_comment + '\'' +
                ", rotten_comment='" + rotten_comment + '\'' +
                ", img_comment='" + img_comment + '\'' +
                '}';
    }
}
