/*
 * Response data for one product comment, made of username, add_time, content, a rank and a thumb
 * list of image strings. Every value is read-only. toString wraps each string in single quotes, so
 * a missing one prints as 'null'. rank is kept as a string, so a numeric score must be parsed
 * first.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;

import java.util.List;

public class DataProdCommentLists extends data {
    private String add_time;
    private String content;
    private String rank;
    private List<String> thumb;
    private String username;

    public String getAdd_time() {
        return add_time;
    }

    public String getContent() {
        return content;
    }

    public String getRank() {
        return rank;
    }

    public List<String> getThumb() {
        return thumb;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public String toString() {
        return "DataProdCommentLists{" +
                "add_time='" + add_time + '\'' +
                ", content='" + content + '\'' +
                ", rank='" + rank + '\'' +
                ", thumb=" + thumb +
                ", username='" + username + '\'' +
                '}';
    }
}
