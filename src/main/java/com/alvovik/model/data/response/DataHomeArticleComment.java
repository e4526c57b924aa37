/*
 * Holds one comment as add_time, comment_id, content, count and user_name strings plus a list of
 * HomeArticleCommentSecond entries, with only getters for outside access. toString prints every
 * field, the list through its elements' own toString.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.HomeArticleCommentSecond;

import java.util.List;

public class DataHomeArticleComment extends data {
    private String add_time;
    private String comment_id;
    private String content;
    private String count;
    /**
     * A reference field starts as null, and getSecond returns it as is. Callers therefore check
     * for null before iterating.
     */
    private List<HomeArticleCommentSecond> second;
    private String user_name;

    public String getAdd_time() {
        return add_time;
    }

    public String getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }

    public String getCount() {
        return count;
    }

    public List<HomeArticleCommentSecond> getSecond() {
        return second;
    }

    public String getUser_name() {
        return user_name;
    }

    @Override
    public String toString() {
        return "DataHomeArticleComment{" +
                "add_time='" + add_time + '\'' +
                ", comment_id='" + comment_id + '\'' +
                ", content='" + content + '\'' +
                ", count='" + count + '\'' +
                ", second=" + second +
                ", user_name='" + user_name + '\'' +
                '}';
    }
}
