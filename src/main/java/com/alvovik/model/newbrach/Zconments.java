/*
 * Holds one set of review figures as eleven independent strings: score, stars, the bad, middle,
 * good and all review values, the matching men values, and left. Nothing is parsed or derived
 * here; each setter stores its value alone. ShopComments carries the same fields plus up_down and
 * is_status, and ShopCommentsRank holds one instance of this class in all_zconments.
 */
package com.alvovik.model.newbrach;

public class Zconments {
   /**
    * All values are text, so numeric use needs parsing and handling of null or malformed input.
    */
   private  String score;
    private String stars;
    private String badReview;
    private String middlReview;
    private String goodReview;
    /**
     * allReview and allmen are not computed from the bad, middle and good values; callers set them
     * separately and must keep them consistent.
     */
    private String allReview;
    private String allmen;
    private String badmen;
    private String middlemen;
    private String goodmen;
    private String left;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getStars() {
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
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

    public String getAllmen() {
        return allmen;
    }

    public void setAllmen(String allmen) {
        this.allmen = allmen;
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

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    /**
     * Prints the eleven fields quoted in declaration order, with null shown as 'null'.
     */
    @Override
    public String toString() {
        return "Zconments{" +
                "score='" + score + '\'' +
                ", stars='" + stars + '\'' +
                ", badReview='" + badReview + '\'' +
                ", middlReview='" + middlReview + '\'' +
                ", goodReview='" + goodReview + '\'' +
                ", allReview='" + allReview + '\'' +
                ", allmen='" + allmen + '\'' +
                ", badmen='" + badmen + '\'' +
                ", middlemen='" + middlemen + '\'' +
                ", goodmen='" + goodmen + '\'' +
                ", left='" + left + '\'' +
                '}';
    }
}
