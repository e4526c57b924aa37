/*
 * Pairs two strings, score and goodReview, kept as text without parsing. FollowStore holds three
 * of these, in commentRank, commentServer and commentDelivery.
 */
package com.alvovik.model.newbrach;

/**
 * 用户评分类
 */
public class CommentRank {

    private String score;
    private String goodReview;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getGoodReview() {
        return goodReview;
    }

    public void setGoodReview(String goodReview) {
        this.goodReview = goodReview;
    }

    @Override
    public String toString() {
        return "CommentRank{" +
                "score='" + score + '\'' +
                ", goodReview='" + goodReview + '\'' +
                '}';
    }
}
