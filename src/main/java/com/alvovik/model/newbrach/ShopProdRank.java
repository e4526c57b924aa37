/*
 * Wraps one ShopComments in a field named zconments; despite the name, the field's type is
 * ShopComments, not the Zconments class.
 */
package com.alvovik.model.newbrach;

public class ShopProdRank {
    private ShopComments zconments;

    public ShopComments getZconments() {
        return zconments;
    }

    public void setZconments(ShopComments zconments) {
        this.zconments = zconments;
    }

    @Override
    public String toString() {
        return "ShopProdRank{" +
                "zconments=" + zconments +
                '}';
    }
}
