/*
 * Wraps the one msg string of a data reply. toString shows it in single quotes.
 */
package com.alvovik.model.data.response;

public class DataHomeArticleAddComment extends data {
    private String msg;

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "DataHomeArticleAddComment{" +
                "msg='" + msg + '\'' +
                '}';
    }
}
