/*
 * Carries the likenum string of a data reply. It stays text, so a caller parses it before
 * counting.
 */
package com.alvovik.model.data.response;

public class DataHomeArticleLike extends data {
    private String likenum;

    public String getLikenum() {
        return likenum;
    }

    @Override
    public String toString() {
        return "DataHomeArticleLike{" +
                "likenum='" + likenum + '\'' +
                '}';
    }
}
