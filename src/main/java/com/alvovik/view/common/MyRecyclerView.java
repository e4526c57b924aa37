/*
 * After each scroll, compares the first child view with the one last reported and calls the
 * listener only when they differ. With no listener set, nothing is reported or remembered.
 */
package com.alvovik.view.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that reports, as it scrolls, each new first visible item and its adapter position.
 */
public class MyRecyclerView extends RecyclerView {

    private OnItemScrollChangeListener mItemScrollChangeListener;
    private View mCurrentView;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
        mItemScrollChangeListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        View first = getChildAt(0);
        // Views are compared by identity, not by adapter position; the position passed on is
        // whatever getChildAdapterPosition gives for that view.
        if (mItemScrollChangeListener != null && first != null && first != mCurrentView) {
            mCurrentView = first;
            mItemScrollChangeListener.onChange(first, getChildAdapterPosition(first));
        }
    }

    public interface OnItemScrollChangeListener {
        void onChange(View view, int position);
    }
}
