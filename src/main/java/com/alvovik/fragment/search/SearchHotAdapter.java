/*
 * Adapts a list of strings into centred, single-line, padded TextViews. Views are reused through
 * convertView, styling is applied only when a new view is created, and a null list yields zero
 * items.
 */
package com.alvovik.fragment.search;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvovik.R;
import com.alvovik.utility.DensityUtils;

import java.util.List;

/**
 * Hot search words, one text cell each.
 */
public class SearchHotAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public SearchHotAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // With a null list the widget sees zero items, so getItem and getView are never called on
        // it.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is treated as a TextView made by this adapter; a recycled view keeps its
        // styling and only gets new text.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            // 8dp converted to pixels for the screen density.
            int padding = DensityUtils.dp2px(context, 8);
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setTextColor(context.getResources().getColor(R.color._666666));
        }
        textView.setText(list.get(position));
        return textView;
    }
}
