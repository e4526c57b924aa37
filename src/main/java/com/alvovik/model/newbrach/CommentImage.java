/*
 * Wraps a single string, img_thumb, with a getter, a setter and a toString that prints it in
 * quotes.
 */
package com.alvovik.model.newbrach;

/**
 * 所有评价图片
 */
public class CommentImage {

    private String img_thumb;

    public String getImg_thumb() {
        return img_thumb;
    }

    public void setImg_thumb(String img_thumb) {
        this.img_thumb = img_thumb;
    }

    @Override
    public String toString() {
        return "CommentImage{" +
                "img_thumb='" + img_thumb + '\'' +
                '}';
    }
}
