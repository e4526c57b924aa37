/*
 * Groups the review data of one shop: three ShopProdRank slots, each wrapping a ShopComments, and
 * one Zconments. Readers reach the figures through two levels, for example
 * getCommentRank().getZconments().getScore(), and any level may be null, since nothing here
 * creates the nested objects.
 */
package com.alvovik.model.newbrach;

public class ShopCommentsRank {
    /**
     * commentRank, commentServer and commentDelivery share the ShopProdRank type but are set
     * independently; one may be null while the others are filled.
     */
    private ShopProdRank commentRank;
    private ShopProdRank commentServer;
    private ShopProdRank commentDelivery;
    /**
     * Typed as Zconments rather than ShopProdRank, so this slot is read directly, without the
     * extra getZconments() step, and it has no up_down or is_status values.
     */
    private Zconments all_zconments;

    public ShopProdRank getCommentRank() {
        return commentRank;
    }

    public void setCommentRank(ShopProdRank commentRank) {
        this.commentRank = commentRank;
    }

    public ShopProdRank getCommentServer() {
        return commentServer;
    }

    public void setCommentServer(ShopProdRank commentServer) {
        this.commentServer = commentServer;
    }

    public ShopProdRank getCommentDelivery() {
        return commentDelivery;
    }

    public void setCommentDelivery(ShopProdRank commentDelivery) {
        this.commentDelivery = commentDelivery;
    }

    public Zconments getAll_zconments() {
        return all_zconments;
    }

    public void setAll_zconments(Zconments all_zconments) {
        this.all_zconments = all_zconments;
    }

    /**
     * Delegates to each nested object's toString, so the output nests
     * ShopProdRank{zconments=ShopComments{...}}, with null printed for an unset slot.
     */
    @Override
    public String toString() {
        return "ShopCommentsRank{" +
                "commentRank=" + commentRank +
                ", commentServer=" + commentServer +
                ", commentDelivery=" + commentDelivery +
                ", all_zconments=" + all_zconments +
                '}';
    }
}
