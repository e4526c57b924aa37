/*
 * Wraps any adapter passed to setAdapter, so that a page requested away from the current item gets
 * the UNBUILT marker instead of a real page, and its position is recorded in unbuilt. Once such a
 * position becomes current, through setCurrentItem or a posted check from setPrimaryItem,
 * notifyDataSetChanged makes ViewPager ask for it again. getItemPosition returns POSITION_NONE for
 * the marker, so the marker is destroyed and the page is now built for real. All other calls pass
 * straight to the wrapped adapter.
 */
package com.alvovik.view.common;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

/**
 * The ViewPager the bottom tabs build on, loading lazily: it builds only the page that is shown,
 * none in advance; a page left unbuilt is built when it is shown. Its page listener is the
 * ViewPager one.
 */
public class LazyViewPager extends ViewPager {

    /** Stands for a page that is not built yet. */
    private static final Object UNBUILT = new Object();

    /**
     * Positions currently holding the marker; cleared when a new adapter is set and shrunk as
     * markers are destroyed.
     */
    private final Set<Integer> unbuilt = new HashSet<Integer>();

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
        // After the switch, a marker at the new current page is replaced by rebuilding through
        // notifyDataSetChanged.
        if (unbuilt.contains(getCurrentItem())) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(final PagerAdapter adapter) {
        // Markers belong to the previous adapter, so the set starts empty.
        unbuilt.clear();
        super.setAdapter(adapter == null ? null : new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public void startUpdate(ViewGroup container) {
                adapter.startUpdate(container);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Compares with the pager's current item at the moment ViewPager asks for the
                // page.
                if (position != getCurrentItem()) {
                    unbuilt.add(position);
                    return UNBUILT;
                }
                return adapter.instantiateItem(container, position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Markers only leave the set; the wrapped adapter never sees them.
                if (object == UNBUILT) {
                    unbuilt.remove(position);
                } else {
                    adapter.destroyItem(container, position, object);
                }
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                if (object != UNBUILT) {
                    adapter.setPrimaryItem(container, position, object);
                } else {
                    // Shown by a swipe or by setCurrentItem(int): built once this pass is over.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again when the post runs, since by then the current item may
                            // have changed or already been built.
                            if (unbuilt.contains(getCurrentItem())) {
                                notifyDataSetChanged();
                            }
                        }
                    });
                }
            }

            @Override
            public void finishUpdate(ViewGroup container) {
                adapter.finishUpdate(container);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // No view matches a marker, so ViewPager shows nothing for that page until it is
                // rebuilt.
                return object != UNBUILT && adapter.isViewFromObject(view, object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes ViewPager drop the marker during notifyDataSetChanged and
                // ask for that position again.
                return object == UNBUILT ? POSITION_NONE : adapter.getItemPosition(object);
            }

            @Override
            public Parcelable saveState() {
                return adapter.saveState();
            }

            @Override
            public void restoreState(Parcelable state, ClassLoader loader) {
                adapter.restoreState(state, loader);
            }
        });
    }

    /**
     * Adds nothing to ViewPager's listener.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
