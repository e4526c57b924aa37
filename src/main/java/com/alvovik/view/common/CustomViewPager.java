package com.alvovik.view.common;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of the bottom tabs: it does not swipe, pages change only through setCurrentItem (without
 * animation), and it reports when its saved state has been restored.
 */
public class CustomViewPager extends LazyViewPager {

    private RestoreListener mRestoreListener;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRestoreListener(RestoreListener restoreListener) {
        mRestoreListener = restoreListener;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        if (mRestoreListener != null) {
            mRestoreListener.onResotreFinish();
        }
    }

    public interface RestoreListener {
        void onResotreFinish();
    }
}
