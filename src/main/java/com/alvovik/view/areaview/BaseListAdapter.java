/*
 * Base for list adapters: it holds a context and one list, the row count follows the list's size,
 * and each item's id is its position, so subclasses only build the rows.
 */
package com.alvovik.view.areaview;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * An adapter over one list; subclasses build the rows.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> dataList;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<T> dataList) {
        // The list is kept as given, not copied, so changes made to it later show only after
        // another notify.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no list set yet the count is zero, so an attached view shows no rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
