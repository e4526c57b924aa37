/*
 * Holds a growing list of items and hands the building of every row to an
 * IExiuPullToRefreshListener. The two setData overloads append a page of results and show a "no
 * more data" toast when there is nothing to add. refresh and clearAllItems both empty the list,
 * and only clearAllItems redraws. getAdapterItems returns the backing list itself.
 */
package com.alvovik.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvovik.BaseActivity;
import com.alvovik.utility.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class EpinBaseAdapter extends BaseAdapter {

    // 数据集合
    private List<Object> items = new ArrayList<>();

    private IExiuPullToRefreshListener listener;

    public void setListener(IExiuPullToRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * 添加新数据
     */
    public void setData(List dataSet, int page){
        // && binds tighter than ||, so the branch runs when the page has items or page is 1 or
        // less. Page 1 with an empty list adds nothing but still redraws. Page 3 with an empty
        // list shows the toast instead.
        if(dataSet != null && dataSet.size() != 0 || page <= 1){
            if(dataSet != null){
                items.addAll(dataSet);
            }
            Log.w("ff", "------------加载-------" + items.size());
            notifyDataSetChanged();
        }else {
            ToastUtils.showToast(BaseActivity.getActivity(), "没有更多数据");
        }
    }

    /**
     * 添加新数据
     */
    public void setData(List dataSet){
        // Unlike the paged overload, a null or empty dataSet always shows the toast, even on a
        // first load, and no redraw happens.
        if(dataSet == null || dataSet.size() == 0){
                ToastUtils.showToast(BaseActivity.getActivity(), "没有更多数据");
        }else {
            items.addAll(dataSet);
            Log.w("ff", "------------加载-------" + items.size());
            notifyDataSetChanged();
        }
    }

    // 清除数据
    public void refresh() {
        // Empties the list without redrawing, so old rows stay visible until setData or
        // notifyAdapter triggers a redraw. With setData(list, 1) that redraw happens even when the
        // new page is empty.
        items.clear();
    }

    // 清除数据
    public void clearAllItems() {
        items.clear();
        this.notifyDataSetChanged();
    }

    /**
     * 获取所有数据
     */
    public List<Object> getAdapterItems() {
        // The returned list is the one the adapter draws from. Changes made through it appear only
        // after notifyAdapter or another redraw.
        return items;
    }

    //刷新数据
    public void notifyAdapter() {
        EpinBaseAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The listener is dereferenced for every row. setListener must therefore be called before
        // the list asks for its first row.
        return listener.getItemView(i, view, viewGroup, items.get(i));
    }


    public interface IExiuPullToRefreshListener<T> {
        View getItemView(int i, View view, ViewGroup viewGroup, T data);
    }
}
