/*
 * Holds one set of review figures as thirteen independent strings: score, stars, review and men
 * tallies, plus left, up_down and is_status. No value is parsed or derived from another here;
 * allReview and allmen are set on their own rather than summed from the bad, middle and good
 * values. It has the same first eleven fields as Zconments, but the two share no supertype.
 * ShopProdRank holds an instance of this class in its zconments field.
 */
package com.alvovik.model.newbrach;

public class ShopComments {
    /**
     * score and stars are text, so any numeric use needs parsing and handling of null or malformed
     * input.
     */
    private  String score;
    private String stars;
    /**
     * The bad, middle, good and all review values are separate setters with no consistency check,
     * so callers must keep them in step themselves.
     */
    private String badReview;
    private String middlReview;
    private String goodReview;
    private String allReview;
    /**
     * The men values follow the same pattern as the review values: four unlinked strings.
     */
    private String allmen;
    private String badmen;
    private String middlemen;
    private String goodmen;
    /**
     * left has no meaning enforced here; it is an ordinary string like the others.
     */
    private String left;
    /**
     * up_down and is_status are the two fields that Zconments lacks; copying data between the two
     * classes leaves them unset.
     */
    private String up_down;
    private String is_status;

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

    public String getUp_down() {
        return up_down;
    }

    public void setUp_down(String up_down) {
        this.up_down = up_down;
    }

    public String getIs_status() {
        return is_status;
    }

    public void setIs_status(String is_status) {
        this.is_status = is_status;
    }

    /**
     * Prints all thirteen fields quoted in declaration order, with null shown as 'null'.
     */
    @Override
    public String toString() {
        return "ShopComments{" +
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
                ", up_down='" + up_down + '\'' +
                ", is_status='" + is_status + '\'' +
                '}';
    }
}
