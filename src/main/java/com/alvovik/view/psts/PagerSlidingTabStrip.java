/*
 * Shows a scrolling row of text tabs, one per page of a ViewPager's adapter, with a 2dp bar under
 * the current tab. setViewPager builds the tabs and registers a page-change listener. That
 * listener writes mCurrentPosition and mCurrentOffset, which onDraw reads to slide the bar toward
 * the next tab. On a settled page the listener recolours the tab text and scrolls the chosen tab
 * to the middle. Before setViewPager runs, the container has no children and onDraw draws no bar.
 */
package com.alvovik.view.psts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page title of a ViewPager's adapter. Tapping a tab shows its page; the
 * selected tab's text and the line under it follow the pager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int SELECTED_COLOR = 0xFFEC5151;
    private static final int TEXT_COLOR = 0xFF404040;

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint();
    private final float mDensity;
    private ViewPager mPager;
    private int mCurrentPosition;
    private float mCurrentOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport lets the weight-1 tabs stretch across the whole strip when their
        // natural widths fit inside it.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A HorizontalScrollView skips its own onDraw by default, so without this the indicator
        // bar would never be painted.
        setWillNotDraw(false);
        // The density turns dp values into pixels: the 12dp tab padding and the 2dp bar height.
        mDensity = getResources().getDisplayMetrics().density;
        mIndicatorPaint.setColor(SELECTED_COLOR);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        // Clearing first keeps the row at one tab per page when a pager is set again.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding((int) (12 * mDensity), 0, (int) (12 * mDensity), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own final copy of the loop index, so tab i always
                    // selects page i.
                    mPager.setCurrentItem(position);
                }
            });
            // A weight of 1 shares any spare width equally among the tabs; when they overflow,
            // each keeps its text width and the strip scrolls.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentPosition = position;
                mCurrentOffset = positionOffset;
                // Redrawing on every scroll frame lets the bar follow the pager while it is
                // dragged.
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
                View tab = mTabsContainer.getChildAt(position);
                // This scrolls so the tab's centre sits at the strip's centre: a strip 400 wide
                // and a tab at left 500, width 100, scroll to 500 - (400 - 100) / 2 = 350.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        });
        // Starting from the pager's current item with no offset puts the bar under that tab before
        // any scroll event arrives.
        mCurrentPosition = pager.getCurrentItem();
        mCurrentOffset = 0;
        selectTab(mCurrentPosition);
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            ((TextView) mTabsContainer.getChildAt(i)).setTextColor(i == position ? SELECTED_COLOR : TEXT_COLOR);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt gives null for a position with no tab, for example before any pager is set.
        View tab = mTabsContainer.getChildAt(mCurrentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        // The offset is above zero only while moving from position toward position + 1, and the
        // last tab has no next tab to blend into.
        if (next != null && mCurrentOffset > 0) {
            // Both edges move linearly: left 0, right 100, next tab 100..250, offset 0.5 gives
            // left 50 and right 175.
            left += mCurrentOffset * (next.getLeft() - left);
            right += mCurrentOffset * (next.getRight() - right);
        }
        // The bar fills the bottom 2dp of the strip's height.
        canvas.drawRect(left, getHeight() - 2 * mDensity, right, getHeight(), mIndicatorPaint);
    }
}
