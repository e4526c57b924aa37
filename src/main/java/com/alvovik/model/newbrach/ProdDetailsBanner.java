/*
 * Holds one image url string, which can be read but not set. toString prints a missing url as
 * 'null'.
 */
package com.alvovik.model.newbrach;

public class ProdDetailsBanner {
    private String img_url;

    public String getImg_url() {
        return img_url;
    }

    @Override
    public String toString() {
        return "ProdDetailsBanner{" +
                "img_url='" + img_url + '\'' +
                '}';
    }
}
