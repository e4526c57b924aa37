/*
 * Lays out RecommendBrand items as rows of colNum equal-width cells, with the same row arithmetic
 * as the product grid: getCount counts rows, getItems slices the flat list and getView rebuilds
 * each cell through getViewInner. Several append methods differ only in when an empty page ends
 * loading. Tapping a logo puts catid, the brand id and fixed search flags into the fragment and
 * then launches the product list fragment.
 */
package com.alvovik.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.newbrach.RecommendBrand;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ListGridBrandAdapter extends BaseAdapter {
	private List<RecommendBrand> items = new ArrayList<RecommendBrand>();
	private Context mContext;
	private int colNum = 1;
	private BaseFragment fragment;
	/**
	 * Read when a logo is tapped, not at bind time, so the value from the latest setCatid call
	 * applies to every cell.
	 */
	private String catid;
	
	public ListGridBrandAdapter(Context context,BaseFragment fragment) {
		this.mContext = context ;
		this.fragment = fragment;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public int getColNum() {
		return colNum;
	}

	public void setColNum(int colNum) {
		this.colNum = colNum<=0?1:colNum;
	}

	/**
	 * A non-empty page always appends; an empty or null page still notifies on page 1 or lower,
	 * and on later pages only shows the no-more-data toast.
	 */
	public void setData(List data, int page) {
		if (data != null && data.size() != 0 || page <= 1) {
			if (data != null) {
				items.addAll(data);
			}
			this.notifyDataSetChanged();
		}else{
			ToastUtils.showToast(BaseActivity.getActivity(), "没有更多数据");
		}
	}
	/**
	 * The toast appears only when the page is empty, page is above 1 and more than 9 items are
	 * loaded; for example an empty page 2 with 6 items loaded just notifies and adds nothing.
	 */
	public void setFirstData(List data, int page) {
		if ((data == null || data.size() == 0) && page > 1 && items.size() > 9) {
			ToastUtils.showToast(BaseActivity.getActivity(), "没有更多数据");
		}else{
			if (data != null) {
				items.addAll(data);
			}
			this.notifyDataSetChanged();
		}
	}
	public void setData(List data) {
		if (data == null || data.size() == 0) {
			ToastUtils.showToast(BaseActivity.getActivity(), "没有更多数据");
		} else {
			items.addAll(data);
			this.notifyDataSetChanged();
		}
	}
	/**
	 * Shows the toast on an empty list but appends and notifies anyway; data must not be null,
	 * since size() is called first.
	 */
	public void setData2(List data) {
		if ( data.size() == 0) {
			ToastUtils.showToast(BaseActivity.getActivity(), "没有更多数据");
		}
		items.addAll(data);
		this.notifyDataSetChanged();
	}
	
	
	/**
	 * Empties the list without notifying; the next append that notifies redraws.
	 */
	public void refresh() {
		items.clear();
	}
	
	public void clearAllItems() {
		this.items.clear();
		notifyDataSetChanged();
	}

	public List<RecommendBrand> getAdapterItems() {
		return items;
	}
	
	public void notifyAdapter() {
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return getMyCount();
	}

	@Override
	public RecommendBrand getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Ceiling division: 10 brands in 4 columns gives 2 full rows plus 1 for the remaining 2, so 3
	 * rows.
	 */
	public int getMyCount() {
		int count = 0;
		if (items.size() == 0) {
			count = 0;
		} else {
			if (colNum > 1) {//多列
				count = items.size() / colNum;
				if (items.size() % colNum > 0) {
					count ++;
				}
				Log.w("mm", "-----count---------" + count);
			} else {//单列
				count = items.size();
			}
		}
		
		return count;
	}

	public RecommendBrand[] getItems(int position) {
		RecommendBrand[] itemArray;
		Log.w("mm", "-----getItems---------" + position);
		if (colNum == 1) {
			itemArray = new RecommendBrand[1];
			itemArray[0] = getItem(position);//position为当前行
		} else {			
			// Row r starts at r*colNum; end is clipped to the list size, so the last row may
			// return fewer than colNum brands.
			int start = position * colNum;
			int end = start + colNum;
			Log.w("mm", "-----start---------" + start + "------end---" + end);
			
			if (end > items.size()) {
				end = items.size();
				// 到底的最后一行不足colNum个
				Log.w("mm", "-----end > getCount()---------" + end);
			}
			itemArray = new RecommendBrand[end - start];
			for (int i = start; i < end; i++) {
				itemArray[i - start] = items.get(i);
			}
		}
		Log.w("mm", "-----items--------" + itemArray.length);
		return itemArray;
	}

	private View createWrapView() {
		View wrapView = View.inflate(mContext, R.layout.layout_grid_inner, null);

		return wrapView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View wrapView;

		int rowMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.gride_ver_space);

		if (convertView == null) {
			wrapView = createWrapView();
		} else {
			wrapView = convertView;
		}

		RecommendBrand[] itemArray = getItems(position);

		for (int i = 0; i < ((ViewGroup) wrapView).getChildCount(); i++) {
			View innerView = ((ViewGroup) wrapView).getChildAt(i);
			
			//列号大于列数，设置不显示
			innerView.setVisibility(i<colNum?View.VISIBLE:View.GONE);
		}
		LinearLayout gridTemplate = (LinearLayout) wrapView;

		// Each cell is re-added with weight 1 and width 0 for equal widths; slots with no brand
		// become INVISIBLE so they still take space.
		for (int i = 0; i < colNum; i++) {
			RecommendBrand item = null;
			if (i < itemArray.length) {
				item = itemArray[i];
			}

			View contentView = gridTemplate.getChildAt(i);

			if (contentView != null) {
				gridTemplate.removeView(contentView);
			}
			// 每一列的width都是相等的。
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			contentView = getViewInner(item, contentView);
			gridTemplate.addView(contentView, i, lp);
			contentView.setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);
		}

		return wrapView;
	}

	private View getViewInner(final RecommendBrand goodsBrand, View innerView) {
		BrandViewHolder holder;
		if (innerView == null) {
			innerView = LayoutInflater.from(mContext).inflate(R.layout.fragment_brand_item, null);
			holder = new BrandViewHolder();
			holder.brandImage = (ImageView) innerView.findViewById(R.id.iv_gridview_brand);
			holder.brandNameText = (TextView) innerView.findViewById(R.id.brand_name);
			innerView.setTag(holder);
		} else {
			holder = (BrandViewHolder) innerView.getTag();
		}

		if(goodsBrand != null){
			if (goodsBrand.getBrand_logo().indexOf("http://") >= 0 || goodsBrand.getBrand_logo().indexOf("https://") >= 0) {
				ImageLoader2.load(holder.brandImage, goodsBrand.getBrand_logo(), R.mipmap.icon_zhanwei_pic);
			} else {
				ImageLoader2.load(holder.brandImage,
						"http://www.shop.example/" + goodsBrand.getBrand_logo(), R.mipmap.icon_zhanwei_pic);
			}
			holder.brandNameText.setText(goodsBrand.getBrand_name());

		}

		// The listener is replaced on every bind, so it captures the brand bound now and reads
		// catid only when tapped.
		holder.brandImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.put("cat_id", catid);
				fragment.put("brand", goodsBrand.getBrand_id());
				fragment.put("IS_SEARCH_FIELD", false);
				fragment.put("FILTER_SHOW_HINT", false);
				fragment.put("ISORNOTCART",true);
				fragment.put("isIntro", false);
				fragment.launch(true, BaseFragment.FragmentClasses.productListFragment);
			}
		});

		return innerView;
	}

	class BrandViewHolder {
		ImageView brandImage;
		TextView brandNameText;
	}
}
