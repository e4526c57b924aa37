/*
 * Electronic card center with two tabs, available and used cards. initView rebuilds the tab list,
 * gives it to a pager adapter backed by the child fragment manager, selects the first page and
 * attaches the sliding tab strip. Each tab fragment gets this fragment as a constructor argument,
 * and the header's back button pops the stack.
 */
package com.alvovik.fragment.personal.myaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.fragment.personal.myaccount.electronic.card.AvailableFragment;
import com.alvovik.fragment.personal.myaccount.electronic.card.HasUsedCardFragment;
import com.alvovik.view.HeaderTopView;
import com.alvovik.view.psts.PagerSlidingTabStrip;
import com.alvovik.view.psts.SlidingTabFragmentPagerAdapter;
import com.alvovik.view.psts.TabFragmentInfo;

import java.util.ArrayList;

/**
 * 电子卡中心
 */
public class ElectronicCardCenterFragment extends BaseFragment {

    /**
     * Kept as a field and cleared in initView, so building the view again does not add duplicate
     * tabs.
     */
    private ArrayList<TabFragmentInfo> tabFragmentInfo = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_electronic_card, null);
        initView(contentView);
        return contentView;
    }

    private void initView(View v){
        HeaderTopView header = (HeaderTopView) v.findViewById(R.id.header_top);
        header.initView("宜品卡", null, true);
        tabFragmentInfo.clear();
        tabFragmentInfo.add(new TabFragmentInfo("可用", new AvailableFragment(this)));
        tabFragmentInfo.add(new TabFragmentInfo("已用", new HasUsedCardFragment(this)));

        ViewPager viewPager_electronic = (ViewPager) v.findViewById(R.id.viewPager_electronic);
        // Uses the child fragment manager, so the tab fragments are nested under this fragment.
        SlidingTabFragmentPagerAdapter adpater = new SlidingTabFragmentPagerAdapter(getChildFragmentManager(),tabFragmentInfo);
        viewPager_electronic.setAdapter(adpater);
        viewPager_electronic.setCurrentItem(0);
        PagerSlidingTabStrip indicator = (PagerSlidingTabStrip) v.findViewById(R.id.indicator);
        // Attached after setAdapter, so the strip sees the two pages when it is linked.
        indicator.setViewPager(viewPager_electronic);
        header.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                popStack();
            }
            @Override
            public void rightlistenter() {
            }
        });
    }
}
