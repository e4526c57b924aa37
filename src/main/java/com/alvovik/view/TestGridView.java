/*
 * A PullToRefreshGridView that ignores the height limit from its parent while measuring, so it can
 * sit at full content height inside a scrolling container.
 */
package com.alvovik.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class TestGridView extends PullToRefreshGridView {

    public TestGridView(Context context) {
        super(context);
    }

    public TestGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Measure with an unbounded height so the grid shows all its rows.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size within the 30 bits that a MeasureSpec has beside
        // its mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
