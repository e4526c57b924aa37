/*
 * Extends FragmentPagerAdapter to remember the view of the page the pager marks as primary, which
 * callers read back through getPrimaryItem. A raw View is stored as is, and for a Fragment its
 * root view is stored. Before the first setPrimaryItem call, getPrimaryItem returns null.
 */
package com.alvovik.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class DragDetailFragmentPagerAdapter extends FragmentPagerAdapter {
    private View mCurrentView;

    public DragDetailFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof View) {
            mCurrentView = (View) object;
        } else if (object instanceof Fragment) {
            mCurrentView = ((Fragment)object).getView();
        }
    }

    public View getPrimaryItem() {
        return mCurrentView;
    }

}
