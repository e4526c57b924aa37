/*
 * Holds an ad_link and a pic string. Only pic can be replaced after the object is created.
 */
package com.alvovik.model;

public class HomeBanner {
    private String ad_link;
    private String pic;

    public String getAd_link() {
        return ad_link;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
