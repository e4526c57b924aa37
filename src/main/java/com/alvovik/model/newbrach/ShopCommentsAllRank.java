/*
 * Wraps a single ShopCommentsRank in the field cmt, the outer level of the nesting
 * ShopCommentsAllRank → ShopCommentsRank → ShopProdRank → ShopComments.
 */
package com.alvovik.model.newbrach;

public class ShopCommentsAllRank {
    private ShopCommentsRank cmt;

    public ShopCommentsRank getCmt() {
        return cmt;
    }

    public void setCmt(ShopCommentsRank cmt) {
        this.cmt = cmt;
    }

    @Override
    public String toString() {
        return "ShopCommentsAllRank{" +
                "cmt=" + cmt +
                '}';
    }
}
