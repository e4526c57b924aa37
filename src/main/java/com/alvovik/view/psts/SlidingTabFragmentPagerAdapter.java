/*
 * Pager adapter that serves the fragments and titles from a list of TabFragmentInfo by position. A
 * null list gives a count of 0.
 */
package com.alvovik.view.psts;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class SlidingTabFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<TabFragmentInfo> tabFragmentInfo;

	public SlidingTabFragmentPagerAdapter(FragmentManager fm,
			ArrayList<TabFragmentInfo> toTabFragmentsInfo) {
		super(fm);
		tabFragmentInfo = toTabFragmentsInfo;
	}

	/**
	 * Returns null for a null or empty list; otherwise the position must lie within the list.
	 */
	@Override
	public Fragment getItem(int position) {

		return tabFragmentInfo == null || tabFragmentInfo.size() == 0 ? null
				: tabFragmentInfo.get(position).getTabFragment();
	}

/**
 * The empty body skips the base class's detach of the page's fragment, so fragments stay attached
 * when their pages leave the screen.
 */
@Override
	   public void destroyItem(ViewGroup container,
			int position, Object object) {
	   }
	@Override
	public int getCount() {
		return tabFragmentInfo == null ? 0 : tabFragmentInfo.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabFragmentInfo == null || tabFragmentInfo.size() == 0 ? null
				: tabFragmentInfo.get(position).getTabFragmentTitles();
	}
}
