/*
 * Shows one page of a shared pre-sale list in a grid, loading each cell's cover image from that
 * page's slice. curIndex selects the page and pageSize its length, so the count, item lookup, item
 * ids and getView all offset a page-local position by curIndex * pageSize.
 */
package com.alvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.R;
import com.alvovik.model.data.response.DataHomePreNewSell;
import com.alvovik.utility.ImageLoader2;

import java.util.List;

/**
 * 预售列表中预售商品适配器
 * 
 */
public class PreSellGridViewAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<DataHomePreNewSell> mDatas;
	private int curIndex;
	private int pageSize;

	public PreSellGridViewAdapter(Context context,
			List<DataHomePreNewSell> mDatas, int curIndex, int pageSize) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mDatas = mDatas;
		this.curIndex = curIndex;
		this.pageSize = pageSize;
	}

	/**
	 * A full page while more items follow this page, otherwise the remainder. Example: 10 items,
	 * pageSize 4, curIndex 2 give 10 > 12 false, so 10 - 8 = 2 cells.
	 */
	@Override
	public int getCount() {
		// 如果前面已有n项，则最后一项需要控制显示数量
		return (mDatas.size() > (curIndex + 1) * pageSize ? pageSize : (mDatas
				.size() - curIndex * pageSize));
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(curIndex * pageSize + position);
	}

	/**
	 * Ids are absolute indexes into the whole list, so they stay distinct across pages.
	 */
	@Override
	public long getItemId(int position) {
		return curIndex * pageSize + position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PreSellGridHolder holder;
		if (convertView == null) {
			holder = new PreSellGridHolder();
			convertView = View.inflate(context,
					R.layout.fragment_home_pre_sell_gridview_item, null);
			holder.picView = (ImageView) convertView
					.findViewById(R.id.iv_pre_sell_pic);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_pre_sell_name);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_pre_sell_time);
			holder.logView = (TextView) convertView
					.findViewById(R.id.tv_pre_sell_log);
			convertView.setTag(holder);
		} else {
			holder = (PreSellGridHolder) convertView.getTag();
		}
		// 重新配置当前position
		position = position + curIndex * pageSize;

		if (mDatas.get(position).getTopic_img().indexOf("http://") < 0
				&& mDatas.get(position).getTopic_img().indexOf("https://") < 0) {
			ImageLoader2.loadImage(holder.picView,"http://www.shop.example/"+mDatas.get(position).getTopic_img(), R.mipmap.icon_home_new_sell);
		}else{
			ImageLoader2.loadImage(holder.picView,mDatas.get(position).getTopic_img(), R.mipmap.icon_home_new_sell);
		}

		return convertView;
	}

	class PreSellGridHolder {
		ImageView picView;
		TextView nameView;
		TextView timeView;
		TextView logView;
	}
}
