/*
 * Holds twelve string values about product comments on top of data: a score, four *Review values,
 * four *men values, stars, left and img_comment. Each is stored and returned exactly as set, with
 * no parsing, defaults or cross-checks. toString quotes all twelve in declaration order.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;

public class DataProdCommentInfo extends data{

    private String score;
    /**
     * The bad, middl, good and all Review fields form a set of four, matched by the badmen,
     * middlemen, goodmen and allmen fields below. Nothing here checks that the parts add up to the
     * all values.
     */
    private String badReview;
    private String middlReview;
    private String goodReview;
    private String allReview;
    private String badmen;
    private String middlemen;
    private String goodmen;
    private String allmen;
    /**
     * stars and score are separate strings, and setting one never changes the other.
     */
    private String stars;
    /**
     * left and img_comment are plain strings too, so a null set on either is returned as null and
     * printed as the text null.
     */
    private String left;
    private String img_comment;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getBadReview() {
        return badReview;
    }

    public void setBadReview(String badReview) {
        this.badReview = badReview;
    }

    public String getMiddlReview() {
        return middlReview;
    }

    public void setMiddlReview(String middlReview) {
        this.middlReview = middlReview;
    }

    public String getGoodReview() {
        return goodReview;
    }

    public void setGoodReview(String goodReview) {
        this.goodReview = goodReview;
    }

    public String getAllReview() {
        return allReview;
    }

    public void setAllReview(String allReview) {
        this.allReview = allReview;
    }

    public String getBadmen() {
        return badmen;
    }

    public void setBadmen(String badmen) {
        this.badmen = badmen;
    }

    public String getMiddlemen() {
        return middlemen;
    }

    public void setMiddlemen(String middlemen) {
        this.middlemen = middlemen;
    }

    public String getGoodmen() {
        return goodmen;
    }

    public void setGoodmen(String goodmen) {
        this.goodmen = goodmen;
    }

    public String getAllmen() {
        return allmen;
    }

    public void setAllmen(String allmen) {
        this.allmen = allmen;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getImg_comment() {
        return img_comment;
    }

    public void setImg_comment(String img_comment) {
        this.img_comment = img_comment;
    }

    /**
     * Every field is wrapped in single quotes, so a null prints as 'null'.
     */
    @Override
    public String toString() {
        return "DataProdCommentInfo{" +
                "score='" + score + '\'' +
                ", badReview='" + badReview + '\'' +
                ", middlReview='" + middlReview + '\'' +
                ", goodReview='" + goodReview + '\'' +
                ", allReview='" + allReview + '\'' +
                ", badmen='" + badmen + '\'' +
                ", middlemen='" + middlemen + '\'' +
                ", goodmen='" + goodmen + '\'' +
                ", allmen='" + allmen + '\'' +
                ", stars='" + stars + '\'' +
                ", left='" + left + '\'' +
                ", img_comment='" + img_comment + '\'' +
                '}';
    }
}
