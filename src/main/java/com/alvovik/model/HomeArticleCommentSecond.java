/*
 * Read-only model that pairs a comment's content text with its user_name.
 */
package com.alvovik.model;

public class HomeArticleCommentSecond {
    private String content;
    private String user_name;

    public String getContent() {
        return content;
    }

    public String getUser_name() {
        return user_name;
    }
}
