/*
 * Forces a GridView inside a ScrollView to report its full height so every row shows without inner
 * scrolling.
 */
package com.alvovik.view.cityview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GriddView的高度自适应与为ScollView的子view
 */
public class WrapHeightGridView extends GridView {

    public WrapHeightGridView(Context context) {
        this(context, null);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size that fits MeasureSpec's 30-bit size field;
     * AT_MOST with that bound makes GridView measure every row instead of just one.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 核心代码就这句话就行了
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
