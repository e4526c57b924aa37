/*
 * Describes one followed store: its ids, logo, name and collect count as strings, plus three
 * CommentRank ratings. The three rating fields share one type, so each carries its own score and
 * goodReview pair. The accessors store and return references unchanged. toString prints all eight
 * fields, nesting each CommentRank's own toString output.
 */
package com.alvovik.model.newbrach;

/**
 * 收藏的店铺
 */
public class FollowStore {

    /**
     * The same field name, ru_id, is used by OrderStore.
     */
    private String ru_id;
    private String rec_id;
    private String shop_logo;
    private String store_name;
    /**
     * The count is a String, so sorting or adding by it requires parsing. Compared as text, "12"
     * sorts before "9".
     */
    private String collect_number;
    /**
     * A null rating prints as commentRank=null in toString, because nested objects are not quoted.
     */
    private CommentRank  commentRank;
    private CommentRank  commentServer;
    private CommentRank  commentDelivery;

    public CommentRank getCommentDelivery() {
        return commentDelivery;
    }

    public void setCommentDelivery(CommentRank commentDelivery) {
        this.commentDelivery = commentDelivery;
    }

    public String getRu_id() {
        return ru_id;
    }

    public void setRu_id(String ru_id) {
        this.ru_id = ru_id;
    }

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getCollect_number() {
        return collect_number;
    }

    public void setCollect_number(String collect_number) {
        this.collect_number = collect_number;
    }

    public CommentRank getCommentRank() {
        return commentRank;
    }

    public void setCommentRank(CommentRank commentRank) {
        this.commentRank = commentRank;
    }

    public CommentRank getCommentServer() {
        return commentServer;
    }

    public void setCommentServer(CommentRank commentServer) {
        this.commentServer = commentServer;
    }

    @Override
    public String toString() {
        return "FollowStore{" +
                "ru_id='" + ru_id + '\'' +
                ", rec_id='" + rec_id + '\'' +
                ", shop_logo='" + shop_logo + '\'' +
                ", store_name='" + store_name + '\'' +
                ", collect_number='" + collect_number + '\'' +
                ", commentRank=" + commentRank +
                ", commentServer=" + commentServer +
                ", commentDelivery=" + commentDelivery +
                '}';
    }
}
