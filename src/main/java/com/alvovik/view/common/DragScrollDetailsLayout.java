/*
 * Stacks its children top to bottom, sizes each one to this layout's full size minus margins, and
 * moves between the first and second page by scrolling itself between 0 and its own height.
 * onInterceptTouchEvent takes over a vertical drag only when the page in view can scroll no
 * further that way under the finger. onTouchEvent then follows the finger and, on release, settles
 * through the Scroller, with computeScroll stepping the animation. scrollToTarget updates
 * mCurrentTargetIndex and tells the listener when the page changes.
 */
package com.alvovik.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Two stacked pages, each as tall as this layout. Dragging up past the end of the first page shows
 * the second; dragging down past the top of the second brings the first back.
 */
public class DragScrollDetailsLayout extends LinearLayout {

    public enum CurrentTargetIndex {
        UPSTAIRS, DOWNSTAIRS
    }

    /**
     * The page the layout has settled on; it picks which page the intercept check probes and where
     * a short drag snaps back to.
     */
    private CurrentTargetIndex mCurrentTargetIndex = CurrentTargetIndex.UPSTAIRS;
    private OnSlideFinishListener mListener;
    private LinearLayout mTestLayout;
    private final Scroller mScroller;
    /**
     * Minimum finger travel, in pixels, before a move counts as a drag.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Scroll offset when the gesture began; both the drag offset and the release decision are
     * measured from it.
     */
    private int mDownScrollY;

    public DragScrollDetailsLayout(Context context) {
        this(context, null);
    }

    public DragScrollDetailsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * The second page (the details).
     */
    public void setmTestLayout(LinearLayout testLayout) {
        mTestLayout = testLayout;
    }

    public void setOnSlideDetailsListener(OnSlideFinishListener listener) {
        mListener = listener;
    }

    /**
     * Back to the first page, at its top.
     */
    public void scrollToTop() {
        // Resets the first child's own scroll before the layout scrolls back, so the first page
        // shows its top.
        getChildAt(0).scrollTo(0, 0);
        scrollToTarget(CurrentTargetIndex.UPSTAIRS);
    }

    private void scrollToTarget(CurrentTargetIndex target) {
        // The target y is 0 for the first page or one layout height for the second; the Scroller
        // animates from the current offset over 300 ms, and invalidate starts computeScroll.
        int y = target == CurrentTargetIndex.DOWNSTAIRS ? getHeight() : 0;
        mScroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 300);
        invalidate();
        // The listener fires only when the page really changes, not when a drag snaps back to the
        // same page.
        if (target != mCurrentTargetIndex) {
            mCurrentTargetIndex = target;
            if (mListener != null) {
                mListener.onStatueChanged(target);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the Scroller's current y and asks for another frame until the
        // animation ends.
        if (mScroller.computeScrollOffset()) {
            scrollTo(0, mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Takes the spec sizes as given, whatever their mode, and forces every child to exactly
        // that size less its margins.
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(width - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Children are placed one below another with no cap, so the second page sits just
            // under the first and shows when scrollY equals the height, margins aside.
            top += lp.topMargin;
            child.layout(lp.leftMargin, top, lp.leftMargin + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight() + lp.bottomMargin;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownScrollY = getScrollY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Only a mostly vertical move past the slop counts, so horizontal swipes stay with
                // the children.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean upstairs = mCurrentTargetIndex == CurrentTargetIndex.UPSTAIRS;
                    // On the second page the probe uses mTestLayout when it is set, otherwise the
                    // second child.
                    View page = upstairs ? getChildAt(0) : mTestLayout != null ? mTestLayout : getChildAt(1);
                    int x = (int) ev.getRawX();
                    int y = (int) ev.getRawY();
                    // Takes the drag when, on the first page, the finger moves up and nothing
                    // under it can scroll further down, or when, on the second page, the finger
                    // moves down and nothing under it can scroll further up.
                    if (upstairs ? dy < 0 && !canScroll(page, 1, x, y) : dy > 0 && !canScroll(page, -1, x, y)) {
                        // Resetting mDownY makes onTouchEvent measure from this point, so the page
                        // does not jump by the slop already travelled.
                        mDownY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The new offset is the start offset minus the finger's travel, clamped to
                // 0..height: with height 1000 and start 0, moving the finger up 300 px gives 300.
                int y = mDownScrollY - (int) (ev.getY() - mDownY);
                scrollTo(0, Math.max(0, Math.min(getHeight(), y)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int moved = getScrollY() - mDownScrollY;
                CurrentTargetIndex target = mCurrentTargetIndex;
                // The page changes only past an eighth of the height: with height 800 the
                // threshold is 100, so a 90 px drag snaps back, a 120 px drag switches, and the
                // sign picks the page.
                if (Math.abs(moved) > getHeight() / 8) {
                    target = moved > 0 ? CurrentTargetIndex.DOWNSTAIRS : CurrentTargetIndex.UPSTAIRS;
                }
                scrollToTarget(target);
                break;
        }
        return true;
    }

    /**
     * Whether a visible view under the screen point (x, y), v or one inside it, can still scroll
     * in the direction.
     */
    private boolean canScroll(View v, int direction, int x, int y) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Views that are not visible or not under the screen point are skipped, so only what the
        // finger is on can keep the gesture.
        if (v.getVisibility() != VISIBLE || x < location[0] || x >= location[0] + v.getWidth()
                || y < location[1] || y >= location[1] + v.getHeight()) {
            return false;
        }
        if (v.canScrollVertically(direction)) {
            return true;
        }
        // Searches the children depth-first, and the first one that can scroll decides.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (canScroll(((ViewGroup) v).getChildAt(i), direction, x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface OnSlideFinishListener {
        void onStatueChanged(CurrentTargetIndex statue);
    }
}
