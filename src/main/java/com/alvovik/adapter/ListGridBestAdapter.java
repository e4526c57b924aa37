/*
 * Shows a flat list of HomeBest products as rows of colNum equal-width cells. getCount reports
 * rows rather than items, getView asks getItems for the slice that belongs to a row, and it
 * rebuilds each cell through getViewInner, which reuses a holder kept in the cell's tag. Items
 * pile up through the setData variants until refresh or clearAllItems empties them. Tapping a cell
 * opens the product detail fragment with its goods id and, when a username is stored in prefs,
 * saves the product to the browsing-history DAO.
 */
package com.alvovik.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.alvovik.data.ProductHistoryDao;
import com.alvovik.model.HomeBest;
import com.alvovik.model.Photo;
import com.alvovik.model.data.response.DataSearchProduct;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ListGridBestAdapter extends BaseAdapter {
	/**
	 * Flat backing list in insertion order; row r covers indexes r*colNum up to r*colNum+colNum-1,
	 * so rows are derived from it and never stored.
	 */
	private List<HomeBest> items = new ArrayList<HomeBest>();
	private Context mContext;
	private int colNum = 1;
	private BaseFragment fragment;
	
	public ListGridBestAdapter(Context context,BaseFragment fragment) {
		this.mContext = context ;
		this.fragment = fragment;
	}

	public int getColNum() {
		return colNum;
	}

	/**
	 * Zero or negative counts fall back to 1, so the divisions in getMyCount and getItems never
	 * divide by zero; the row count changes but nothing is notified here.
	 */
	public void setColNum(int colNum) {
		this.colNum = colNum<=0?1:colNum;
	}

	/**
	 * Because && binds tighter than ||, a non-empty page always appends and notifies, and an empty
	 * or null page still notifies when page is 1 or lower so the first load can show an empty
	 * list; an empty later page only shows the no-more-data toast.
	 */
	public void setData(List data, int page) {
		if (data != null && data.size() != 0 || page <= 1) {
			if (data != null) {
				items.addAll(data);
			}
			Log.w("ff", "------------加载-------" + items.size());
			this.notifyDataSetChanged();
		}else{
			ToastUtils.showToast(BaseActivity.getActivity(), "没有更多数据");
		}
	}
	/**
	 * Without a page number any null or empty input counts as the end, shows the toast and leaves
	 * the list and view untouched.
	 */
	public void setData(List data) {
		if (data == null || data.size() == 0) {
			ToastUtils.showToast(BaseActivity.getActivity(), "没有更多数据");
		} else {
			items.addAll(data);
			Log.w("ff", "------------加载-------" + items.size());
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Empties the list without notifying, so old rows stay on screen until a later append calls
	 * notifyDataSetChanged.
	 */
	public void refresh() {
		items.clear();
	}
	
	public void clearAllItems() {
		this.items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Hands out the live backing list, so changes made through it bypass notification.
	 */
	public List<HomeBest> getAdapterItems() {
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
	public HomeBest getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Row count is the ceiling of items/colNum: 7 items in 3 columns gives 7/3 = 2 plus 1 for the
	 * remainder, so 3 rows.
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

	public HomeBest[] getItems(int position) {
		HomeBest[] itemArray;
		Log.w("mm", "-----getItems---------" + position);
		if (colNum == 1) {
			itemArray = new HomeBest[1];
			itemArray[0] = getItem(position);//position为当前行
		} else {			
			// With 7 items, colNum 3 and row 2, start is 6 and end 9, clipped below to 7, giving a
			// one-element array for the short last row.
			int start = position * colNum;
			int end = start + colNum;
			Log.w("mm", "-----start---------" + start + "------end---" + end);
			
			if (end > items.size()) {
				end = items.size();
				// 到底的最后一行不足colNum个
				Log.w("mm", "-----end > getCount()---------" + end);
			}
			itemArray = new HomeBest[end - start];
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

		// A recycled row already holds the cells from an earlier binding, which the loop below
		// detaches and reuses.
		if (convertView == null) {
			wrapView = createWrapView();
		} else {
			wrapView = convertView;
		}

		HomeBest[] itemArray = getItems(position);

		// Children past colNum are hidden, so a row laid out for more columns than the current
		// count shows only colNum cells.
		for (int i = 0; i < ((ViewGroup) wrapView).getChildCount(); i++) {
			View innerView = ((ViewGroup) wrapView).getChildAt(i);
			
			//列号大于列数，设置不显示
			innerView.setVisibility(i<colNum?View.VISIBLE:View.GONE);
		}
		LinearLayout gridTemplate = (LinearLayout) wrapView;

		// Each cell is detached and added back at the same index with width 0 and weight 1, which
		// splits the row evenly; slots past a short last row get a null item and turn INVISIBLE,
		// so they keep their space and the columns stay aligned.
		for (int i = 0; i < colNum; i++) {
			HomeBest item = null;
			if (i < itemArray.length) {
				item = itemArray[i];
			}

			View contentView = gridTemplate.getChildAt(i);

			if (contentView != null) {
				gridTemplate.removeView(contentView);
			}
			// 每一列的width都是相等的。
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			// Passing the detached cell lets getViewInner reuse it and its holder; a null cell
			// makes it inflate a new one.
			contentView = getViewInner(item, contentView);
			gridTemplate.addView(contentView, i, lp);
			contentView.setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);
		}

		return wrapView;
	}

	private View getViewInner(final HomeBest best, View innerView) {
		final GridBestViewHolder holder;
		if (innerView == null) {
			innerView = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_gridview_item, null);
			holder = new GridBestViewHolder();
			holder.productLayout = (LinearLayout) innerView.findViewById(R.id.product_id);
			holder.picImage = (ImageView) innerView.findViewById(R.id.iv_gridview_title);
			holder.goodsNameText = (TextView) innerView.findViewById(R.id.tv_gridview_desc);
			holder.marketPriceText = (TextView) innerView.findViewById(R.id.tv_gridview_market_price);
			// The strike-through flag goes on only at inflation; reused cells keep it through
			// their paint.
			holder.marketPriceText.getPaint().setFlags(holder.marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线
			holder.shopPriceText = (TextView) innerView.findViewById(R.id.tv_gridview_shop_price);
			innerView.setTag(holder);
		} else {
			holder = (GridBestViewHolder) innerView.getTag();
		}
		// For a null item the cell keeps the text and listener from its last binding, but getView
		// makes it invisible.
		if(best != null) {
			ImageLoader2.load(holder.picImage, best.getPic(), R.mipmap.product_icon);
			holder.goodsNameText.setText(best.getGoods_name());
			holder.marketPriceText.setText(best.getMarket_price());
			holder.shopPriceText.setText("¥" + best.getShop_pirce());

			// A new listener on each bind captures the product now shown, not the one from an
			// earlier binding.
			holder.productLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.launch(true, BaseFragment.FragmentClasses.prodMainDetailsFragment);
					fragment.put("goods_id", best.getGoods_id());
					//添加数据库
					if(StringUtil.isNotEmpty(PrefsUtil.getPrefs("epinUser").getString("username", ""))){
						DataSearchProduct data = new DataSearchProduct();
						data.setGoods_id(best.getGoods_id());
						data.setName(best.getGoods_name());
						data.setMarket_price(best.getMarket_price());
						data.setShop_price(best.getShop_pirce());
						data.setPromote_price(best.getPrice());
						Photo photo = new Photo(1);
						if (best.getPic().indexOf("http://") >= 0 || best.getPic().indexOf("https://") >= 0) {
							photo.setThumb(best.getPic());
						} else {
							photo.setThumb("http://www.shop.example/" + best.getPic());
						}
						data.setImg(photo);
						new ProductHistoryDao(BaseActivity.getActivity()).save(data);
					}
				}
			});
		}

		return innerView;
	}

	/**
	 * Caches the cell's child views, kept as the cell's tag so reuse skips findViewById.
	 */
	class GridBestViewHolder {
		LinearLayout productLayout;
		ImageView picImage;
		TextView goodsNameText, marketPriceText, shopPriceText;
	}
}
