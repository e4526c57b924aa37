/*
 * Shows a product's specification entries as name and value rows in a ListView. The list arrives
 * through the constructor, is stored as a Serializable in the arguments and is read back from
 * there in onCreateView, so the view is built from the arguments copy. initView shows the empty
 * message instead of the list when there are no entries, then hands the whole list to an
 * EpinBaseAdapter, which calls getProdProperty to fill each row.
 */
package com.alvovik.fragment.classify.details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.newbrach.ProdDetailsDesc;

import java.io.Serializable;
import java.util.List;

//商品规格参数
@SuppressLint("ValidFragment")
public class ProdDetailsPropertyFragment extends Fragment  {

 

	private ListView propertyListView;
	private TextView propertyTvNull;//属性为空时显示
	private EpinBaseAdapter adapter;// 属性适配器
	private List<ProdDetailsDesc> detailsDescs;
	public ProdDetailsPropertyFragment() {
	}

	/**
	 * The property list is passed in through the constructor, which is why the ValidFragment lint
	 * check is suppressed. It is kept in the arguments too, so a fragment that the system recreates
	 * still has it.
	 */
	public ProdDetailsPropertyFragment(List<ProdDetailsDesc> detailsDescs) {
		
		this.detailsDescs = detailsDescs;
		Bundle args = new Bundle();
		// The cast needs the list passed in to be a Serializable implementation at runtime, such
		// as ArrayList, or it throws ClassCastException.
		args.putSerializable("properties", (Serializable) detailsDescs);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View propertyView = View.inflate(getContext(), R.layout.fragment_prod_details_property, null);
		// Unchecked cast back to the list type that the constructor stored.
		detailsDescs = (List<ProdDetailsDesc>) getArguments().getSerializable("properties");
		initView(propertyView);
		return propertyView;
	}
	
	public void initView(View v) {
 
		propertyListView = (ListView) v.findViewById(R.id.lv_details_property_view);
		
		propertyTvNull = (TextView) v .findViewById(R.id.fragment_prod_details_property_null);
	
		// 无属性时显示空提示
		if (detailsDescs == null || detailsDescs.size() == 0) {
			propertyTvNull.setVisibility(View.VISIBLE);
			propertyListView.setVisibility(View.GONE);
		}
		
		adapter = new EpinBaseAdapter();
		propertyListView.setAdapter(adapter);
		
		adapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent, Object obj) {
				return getProdProperty(convertView, obj);
			}
		});// 數據回調
		
		// The whole list is handed over at once as page 1.
		adapter.setData(detailsDescs, 1);
	}
	public View getProdProperty(View convertView, Object obj) {

		ProdDetailsDesc prodProperty = (ProdDetailsDesc) obj;

		PropertyViewHolder propertyVH = null;
		// A new row is inflated and its name and value views are looked up once and kept in the
		// tag; a recycled row reuses them from there.
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.fragment_prod_property_list_item, null);
			propertyVH = new PropertyViewHolder();
			propertyVH.nameView = (TextView) convertView
					.findViewById(R.id.prod_property_list_name);
			propertyVH.valueView = (TextView) convertView
					.findViewById(R.id.prod_property_list_value);
 
			convertView.setTag(propertyVH);
		} else {
			propertyVH = (PropertyViewHolder) convertView.getTag();
		}
		propertyVH.nameView.setText(prodProperty.getName() );
		propertyVH.valueView.setText(prodProperty.getValue());

		return convertView;
	}

	class PropertyViewHolder {
		TextView nameView, valueView;

	}


}
