/*
 * Read-only goods model holding a pic and its market_price and promote_price, kept as strings.
 */
package com.alvovik.model;

public class HomeGoods {
    private String market_price;
    private String pic;
    private String promote_price;

    public String getMarket_price() {
        return market_price;
    }

    public String getPic() {
        return pic;
    }

    public String getPromote_price() {
        return promote_price;
    }
}
