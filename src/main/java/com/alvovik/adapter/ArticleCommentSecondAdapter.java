/*
 * Feeds a list widget with rows built from HomeArticleCommentSecond entries, each row showing the
 * entry's user name and content. getCount reports the list size, and getView either inflates a new
 * row or reuses a recycled one, keeping the row's two text views in a holder stored as the view's
 * tag so reuse skips the lookups.
 */
package com.alvovik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvovik.R;
import com.alvovik.model.HomeArticleCommentSecond;

import java.util.List;

public class ArticleCommentSecondAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference, so entries the caller adds to or removes from this list appear the next
     * time rows are built.
     */
    List<HomeArticleCommentSecond> homeArticleCommentSecondList;

    public ArticleCommentSecondAdapter(Context context, List<HomeArticleCommentSecond> homeArticleCommentSecondList) {
        super();
        this.context = context;
        this.homeArticleCommentSecondList = homeArticleCommentSecondList;
    }

    @Override
    public int getCount() {
        return homeArticleCommentSecondList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleCommentSecondHolder holder = null;
        // A null convertView means there is no row to reuse, so one is inflated and its holder is
        // created and tagged; otherwise the tagged holder is read back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.article_detail_comment_second_item, null);
            holder = new ArticleCommentSecondHolder();
            holder.userNameView = (TextView) convertView.findViewById(R.id.article_comment_second_user_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.article_comment_second_content);
            convertView.setTag(holder);
        } else {
            holder = (ArticleCommentSecondHolder) convertView.getTag();
        }
        // Text is set on every call, so a recycled row never keeps the values of the entry it
        // showed before.
        holder.userNameView.setText(homeArticleCommentSecondList.get(position).getUser_name());
        holder.contentView.setText(homeArticleCommentSecondList.get(position).getContent());
        return convertView;
    }

    class ArticleCommentSecondHolder {
        TextView userNameView;
        TextView contentView;
    }
}
