/*
 * Holds a single pic string, read by getPic and quoted by toString.
 */
package com.alvovik.model.newbrach;

public class Image {
    private String pic;

    public String getPic() {
        return pic;
    }

    @Override
    public String toString() {
        return "Image{" +
                "pic='" + pic + '\'' +
                '}';
    }
}
