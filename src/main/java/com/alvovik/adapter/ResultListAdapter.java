/*
 * Lists city search results by region name in a ListView, reusing each row's name view through a
 * holder kept in the row's tag.
 */
package com.alvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvovik.R;
import com.alvovik.model.MyCity;

import java.util.List;

public class ResultListAdapter extends BaseAdapter {
	private Context mContext;
	private List<MyCity> mCities;

	public ResultListAdapter(Context context, List<MyCity> cities) {
		mCities = cities;
		mContext = context;
	}

	/**
	 * With an existing list, the list passed to the constructor is cleared and refilled in place,
	 * so that caller-owned list changes too; only a null list is replaced by the new one.
	 */
	public void changeData(List<MyCity> cities) {
		if (mCities == null) {
			mCities = cities;
		} else {
			mCities.clear();
			mCities.addAll(cities);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * A null list counts as empty, so no rows show before data arrives.
	 */
	@Override
	public int getCount() {
		return mCities == null ? 0 : mCities.size();
	}

	@Override
	public MyCity getItem(int position) {
		return mCities == null ? null : mCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResultItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_search_result_listview, parent, false);
			holder = new ResultItemHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_item_result_listview_name);
			convertView.setTag(holder);
		} else {
			holder = (ResultItemHolder) convertView.getTag();
		}
		holder.nameView.setText(mCities.get(position).getRegion_name());
		return convertView;
	}

	public static class ResultItemHolder {
		TextView nameView;
	}
}
