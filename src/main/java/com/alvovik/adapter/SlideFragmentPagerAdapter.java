/*
 * Supplies the two pages of a product-details pager: page 0 is built from the desc string and page
 * 1 from the ProdDetailsDesc list, both handed in through the constructor and turned into
 * fragments in getItem. setPrimaryItem records the view of the page the pager marks as current, so
 * getPrimaryItem can return it. Titles come from a fixed two-entry list indexed by position.
 */
package com.alvovik.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alvovik.fragment.classify.details.ProdDetailsDescFragment;
import com.alvovik.fragment.classify.details.ProdDetailsPropertyFragment;
import com.alvovik.model.newbrach.ProdDetailsDesc;

import java.util.ArrayList;
import java.util.List;

public class SlideFragmentPagerAdapter extends DragDetailFragmentPagerAdapter {
	private String desc;
	private List<ProdDetailsDesc> detailsDescs;
	private View mCurrentView;
	public SlideFragmentPagerAdapter(FragmentManager fm,String desc,List<ProdDetailsDesc> detailsDescs) {
		super(fm);
		this.desc = desc;
		this.detailsDescs = detailsDescs;
	}

	@Override
	public Fragment getItem(int i) {
		// Any index other than 0 or 1 gives null; getCount reports two pages, so the pager only
		// asks for these two.
		Fragment fragment = null;
		
		if (i == 0) {
			fragment = new ProdDetailsDescFragment(desc);
			Log.w("gg", "==========getItem=aaaa========="+i);
		}else if (i == 1) {
			fragment = new ProdDetailsPropertyFragment(detailsDescs);
			Log.w("gg", "==========getItem=bbbb========="+i);
		}
		
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		if (object instanceof View) {
			mCurrentView = (View) object;
		} else if (object instanceof Fragment) {
			// For a Fragment the stored view is its root view, which is null until that fragment
			// has created it.
			mCurrentView = ((Fragment) object).getView();
		}

	}

	@Override
	public View getPrimaryItem() {
		return mCurrentView;
	}
	
	 /** 
     * 得到每个页面的标题 
     */  
    @Override  
    public CharSequence getPageTitle(int position) {  
        List<String> list = new ArrayList<String>();
        list.add("商品详情");
        list.add("规格参数");
        return list.get(position);
    } 
	
}
