package com.alvovik.view.common;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * Scroll listener for a list or grid that reports how many pixels its content has scrolled,
 * adding up the heights of the rows seen above the first visible one.
 */
public abstract class OnScrollYListener implements AbsListView.OnScrollListener {

    private final AbsListView mListView;
    private final SparseIntArray mRowHeights = new SparseIntArray();

    public OnScrollYListener(AbsListView listView) {
        mListView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = mListView.getChildAt(0);
        if (first == null) {
            return;
        }
        int columns = mListView instanceof GridView ? Math.max(1, ((GridView) mListView).getNumColumns()) : 1;
        for (int i = 0; i < mListView.getChildCount(); i += columns) {
            mRowHeights.put((firstVisibleItem + i) / columns, mListView.getChildAt(i).getHeight());
        }
        int scrolledY = -first.getTop();
        for (int row = 0; row < firstVisibleItem / columns; row++) {
            scrolledY += mRowHeights.get(row, first.getHeight());
        }
        onScrollY(scrolledY);
    }

    protected abstract void onScrollY(int scrolledY);
}
