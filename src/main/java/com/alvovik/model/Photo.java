/*
 * Model whose int type is fixed by the constructor, while the thumb string can be set at any later
 * time.
 */
package com.alvovik.model;

public class Photo {
    private int type;
    private String thumb;

    public Photo(int type) {
        this.type = type;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }
}
