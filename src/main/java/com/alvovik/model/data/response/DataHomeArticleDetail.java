/*
 * Holds one article's add_time, author, content and title as strings, read-only from outside.
 */
package com.alvovik.model.data.response;

public class DataHomeArticleDetail extends data {
    private String add_time;
    private String author;
    private String content;
    private String title;

    public String getAdd_time() {
        return add_time;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // content is printed in full, so a long body makes this string equally long.
        return "DataHomeArticleDetail{" +
                "add_time='" + add_time + '\'' +
                ", author='" + author + '\'' +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
