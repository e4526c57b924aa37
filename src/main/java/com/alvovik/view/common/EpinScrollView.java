/*
 * A ScrollView that reports its vertical offset to an OnScrollListener on every touch event. After
 * the finger lifts, it keeps reporting by polling through a Handler until the offset stops
 * changing, which covers the fling. It also takes over any gesture that has moved further
 * horizontally than vertically since the down event.
 */
package com.alvovik.view.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class EpinScrollView extends ScrollView{

    private OnScrollListener onScrollListener;

    View.OnTouchListener mGestureListener;

    private GestureDetector mGestureDetector;

    private int lastScrollY;

    /**
     * Each message reads scrollY and reports it. If scrollY differs from the last reading, it is
     * stored and another poll is queued 5 ms later. The loop ends after the first read that
     * matches, which still reports once.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = EpinScrollView.this.getScrollY();
            Log.w("gg","------handleMessage-------scrollY-------"+scrollY);
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                Log.w("gg","------handleMessage-------lastScrollY-------"+lastScrollY);
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if (onScrollListener != null) {
                onScrollListener.onScroll(scrollY);
            }
        }
    };

    public EpinScrollView(Context context) {
        super(context, null);
    }

    public EpinScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public EpinScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onScrollListener != null) {
            Log.w("gg","------onTouchEvent-------11111111-------"+lastScrollY);
            // Seeds lastScrollY, so polling after release compares against the offset seen during
            // the touch.
            lastScrollY = this.getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }
        switch (ev.getAction()){
            case MotionEvent.ACTION_UP:
                Log.w("gg","------onTouchEvent-------222222222-------"+lastScrollY+"-------------"+this.getScrollY());
                // Polling starts 20 ms after the finger lifts.
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Down coordinates; each move is measured from these to choose the gesture's direction.
     */
    private float mDownPosX = 0;
    private float mDownPosY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownPosX = x;
                mDownPosY = y;

                // 记录触摸点坐标
                break;
            case MotionEvent.ACTION_MOVE:
                // 计算偏移量
                float xDistance = Math.abs(x - mDownPosX);
                float yDistance = Math.abs(y - mDownPosY);
                // 横向位移大于纵向时拦截事件
                if (xDistance > yDistance) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnScrollListener {
        public void onScroll(int scrollY);
    }
}
