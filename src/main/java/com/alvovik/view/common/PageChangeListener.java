/*
 * Highlights the page indicator for the selected banner page by mapping the pager position onto
 * the data list by remainder. Every other indicator's background is reset.
 */
package com.alvovik.view.common;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.alvovik.R;

import java.util.List;

/**
 * 设置一个监听器，当ViewPager中的页面改变时调用
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ExiuAutoViewPager pager;
    final List data;


    PageChangeListener(ExiuAutoViewPager pager, List list) {
        this.pager = pager;
        data = list;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // With 4 items, page 10 maps to 10 % 4 = 2; if views has fewer entries than that index, no
        // indicator is highlighted.
        int newPositon = position % data.size();

        // 改变颜色
        for (int i = 0; i < pager.views.size(); i++) {
            if (i == newPositon) {
                ((View) pager.views.get(newPositon)).setBackgroundResource(R.mipmap.bg_lunbo_bai);
            } else {
                ((View) pager.views.get(i)).setBackgroundResource(R.mipmap.bg_lunbo_touming);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
