/*
 * onCreateView builds a ViewPager filling the frame and a row of dots at the bottom right. setData
 * then takes ready-made image views and the banner list, adds one dot per banner and uses the
 * views themselves as pages. In cycle mode the first and last views are copies, so when scrolling
 * stops on either one the pager jumps, without animation, to the matching real image; infoIndex
 * maps a view position to a banner index for clicks and dots. The wheel is a posted runnable that
 * stops while the user drags and restarts when the pager goes idle.
 */
package com.alvovik.view.cycleviewpager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvovik.model.HomeBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of HomeBanner images with a row of dots. In cycle mode the views given to setData hold a
 * copy of the last image in front and of the first at the end, and the pager wraps over them.
 * With the wheel on it moves to the next image every setTime milliseconds. Call onCreateView
 * before setData.
 */
public class CycleViewPager extends FrameLayout {

    private ViewPager mViewPager;
    private LinearLayout mIndicator;
    /**
     * The views come from the caller; infoIndex assumes that in cycle mode there are two more of
     * them than banners.
     */
    private final List<ImageView> mViews = new ArrayList<ImageView>();
    private List<HomeBanner> mInfos;
    private ImageCycleViewListener mListener;
    private boolean isCycle;
    private boolean isWheel;
    /**
     * Wheel delay in milliseconds; it is read at each post, so a change made with setTime applies
     * from the next step.
     */
    private int time = 5000;

    private final Runnable mWheelRunnable = new Runnable() {
        @Override
        public void run() {
            // Advances one page and wraps to 0 past the last; rescheduling stops once the wheel is
            // off or there is at most one view.
            if (isWheel && mViews.size() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(next < mViews.size() ? next : 0);
                postDelayed(this, time);
            }
        }
    };

    public CycleViewPager(Context context) {
        super(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the pager and the dots row.
     */
    public void onCreateView() {
        // Clears any earlier pager, so calling this again leaves one pager and one dots row.
        removeAllViews();
        mViewPager = new ViewPager(getContext());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(getContext());
        int padding = dp(8);
        mIndicator.setPadding(padding, padding, padding, padding);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging cancels the pending step, so the wheel does not move a page under the
                // finger.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    removeCallbacks(mWheelRunnable);
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    int position = mViewPager.getCurrentItem();
                    // With 5 views for 3 banners, stopping on 0 jumps to 3 and stopping on 4 jumps
                    // to 1; each pair shows the same image.
                    if (isCycle && position == 0) {
                        mViewPager.setCurrentItem(mViews.size() - 2, false);
                    } else if (isCycle && position == mViews.size() - 1) {
                        mViewPager.setCurrentItem(1, false);
                    }
                    // Restarts the wheel's full delay from now, keeping its on or off state.
                    setWheel(isWheel);
                }
            }
        });
    }

    public void setData(List<ImageView> views, List<HomeBanner> list, ImageCycleViewListener listener) {
        mViews.clear();
        mViews.addAll(views);
        mInfos = list;
        mListener = listener;
        for (int i = 0; i < mViews.size(); i++) {
            final int position = i;
            mViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Each listener captures its view position and maps it through infoIndex,
                        // so clicking a copy reports the banner it shows, while the position
                        // passed on is the view position.
                        mListener.onImageClick(mInfos.get(infoIndex(position)), position, v);
                    }
                }
            });
        }
        mIndicator.removeAllViews();
        // One dot per banner, not per view, so the copies add no dots.
        for (int i = 0; i < mInfos.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            mIndicator.addView(dot, lp);
        }
        // The pages are the given views themselves, added and removed as ViewPager asks.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Starts on position 1, the first real image, in cycle mode with more than one view;
        // otherwise on 0.
        int first = isCycle && mViews.size() > 1 ? 1 : 0;
        mViewPager.setCurrentItem(first, false);
        showDot(first);
    }

    private int infoIndex(int position) {
        int count = mInfos.size();
        // In cycle mode view p shows banner p - 1, wrapped: with 3 banners, view 0 gives (0 - 1 +
        // 3) % 3 = 2 and view 4 gives 6 % 3 = 0.
        return isCycle ? (position - 1 + count) % count : position;
    }

    private void showDot(int position) {
        // There is nothing to mark before data is set or when there are no banners.
        if (mInfos == null || mInfos.isEmpty()) {
            return;
        }
        int selected = infoIndex(position);
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            // Each dot gets a fresh oval drawable: opaque white when selected, half-transparent
            // white otherwise.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            mIndicator.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setCycle(boolean cycle) {
        isCycle = cycle;
    }

    public void setWheel(boolean wheel) {
        isWheel = wheel;
        // Any pending step is removed first, so repeated calls never stack runnables.
        removeCallbacks(mWheelRunnable);
        if (wheel) {
            postDelayed(mWheelRunnable, time);
        }
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Puts the dots in the middle of the bottom edge.
     */
    public void setIndicatorCenter() {
        // Needs onCreateView first, since mIndicator is built there.
        LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mIndicator.setLayoutParams(lp);
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates: 6 dp at density 1.5 gives 9 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public interface ImageCycleViewListener {
        void onImageClick(HomeBanner advertInfo, int position, View imageView);
    }
}
