/*
 * Hosts the return and exchange screen: a header with a back action, and a tab strip over a
 * ViewPager that holds an after-sales application page and a progress page. Both tab fragments
 * receive this instance, so their rows can navigate through its put and launch methods.
 */
package com.alvovik.fragment.personal.myorder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.view.HeaderTopView;
import com.alvovik.view.psts.PagerSlidingTabStrip;
import com.alvovik.view.psts.SlidingTabFragmentPagerAdapter;
import com.alvovik.view.psts.TabFragmentInfo;

import java.util.ArrayList;

/**
 * 我的订单 的 退换货的 fragment
 * 
 */
public class ReturnGoodsFragment extends BaseFragment {
	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_return_goods, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		HeaderTopView headerView = (HeaderTopView) view.findViewById(R.id.header_top);
		headerView.initView("退换货", null, true);
		// Cleared before adding so that a recreated view does not append the two tabs a second
		// time.
		tabFragmentInfo.clear();
		tabFragmentInfo.add(new TabFragmentInfo("售后申请",new SalesApplicationFragment(this)));
				
		tabFragmentInfo.add(new TabFragmentInfo("进度查询", new ProgressQueryFragment(this)));

		ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		// Uses the child fragment manager, so the tab fragments report this fragment as their
		// parent; ProgressQueryFragment relies on that when it is built without an argument.
		SlidingTabFragmentPagerAdapter myFragmentPagerAdapter = new SlidingTabFragmentPagerAdapter(getChildFragmentManager(), tabFragmentInfo);
		viewPager.setAdapter(myFragmentPagerAdapter);
		viewPager.setCurrentItem(0);

		PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.indicator);

		pagerSlidingTabStrip.setViewPager(viewPager);

		headerView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
			@Override
			public void backListenter() {
				popStack();
			}

			@Override
			public void rightlistenter() {
			}
		});

	}

	/**
	 * Tab list kept in a field and refilled by each initView.
	 */
	private ArrayList<TabFragmentInfo> tabFragmentInfo = new ArrayList<TabFragmentInfo>();
}
