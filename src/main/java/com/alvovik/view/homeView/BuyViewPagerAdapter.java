/*
 * Pages a ViewPager through a fixed list of prebuilt views. Each page is added to the container
 * when requested and removed when the pager drops it. The view itself serves as the page key,
 * which isViewFromObject checks by identity. A null list yields zero pages.
 */
package com.alvovik.view.homeView;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BuyViewPagerAdapter extends PagerAdapter {
    private List<View> mViewList;

    public BuyViewPagerAdapter(List<View> mViewList) {
        this.mViewList = mViewList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public int getCount() {
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
