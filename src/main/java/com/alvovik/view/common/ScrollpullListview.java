package com.alvovik.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * PullToRefreshListView that, when placed inside a scroll view, shows all its rows.
 */
public class ScrollpullListview extends PullToRefreshListView {

    public ScrollpullListview(Context context) {
        super(context);
    }

    public ScrollpullListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // The list's wrapper is pinned to this view's last height; let it follow the rows again.
            ((View) getRefreshableView().getParent()).getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
