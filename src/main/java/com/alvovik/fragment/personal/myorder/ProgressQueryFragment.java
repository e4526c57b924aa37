/*
 * Shows the list of return and exchange progress records for the signed-in session, and lets the
 * user open a record or withdraw it. A pull-down, the initial setRefreshing call and a local
 * broadcast on com.alvovik.shuaxin_progress all lead to refresh, which clears the adapter and
 * posts to user/order/refound. The response fills the adapter in one batch, so pulling up only
 * ends the gesture with a toast. Row buttons use the parent ReturnGoodsFragment to pass ret_id and
 * open the detail page, or confirm and post a cancellation, after which the list reloads and a
 * broadcast goes out on com.alvovik.shuaxin_tuihuanhuo.
 */
package com.alvovik.fragment.personal.myorder;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.data.brach.DataDelete;
import com.alvovik.model.newbrach.OrderProgress;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.DialogView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单 的 退换货的 的进度查询fragment
 * 
 */
@SuppressLint("ValidFragment")
public class ProgressQueryFragment extends BaseFragment {

	/**
	 * Pull-to-refresh list set up in initView; its mode allows both pull directions, though
	 * pulling up never loads data.
	 */
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Layout used as the list's empty view; it is attached only after the first response arrives.
	 */
	private RelativeLayout no_goodsLayout;
	/**
	 * Parent tab host whose put and launch calls carry the selected ret_id to the progress detail
	 * page; set by the constructor or resolved in onCreateView.
	 */
	private ReturnGoodsFragment fragment;

	/**
	 * No-argument form leaves fragment null so that onCreateView can take it from the parent
	 * fragment instead.
	 */
	public ProgressQueryFragment() {
	}

	/**
	 * Used by ReturnGoodsFragment, which passes itself when it builds its tabs.
	 */
	public ProgressQueryFragment(ReturnGoodsFragment fragment) {
		this.fragment = fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Fills fragment only when the constructor did not, and only if the parent is a
		// ReturnGoodsFragment; the tab host adds this page through its child fragment manager, so
		// getParentFragment points at it.
		if (fragment == null && getParentFragment() instanceof ReturnGoodsFragment) {
			fragment = (ReturnGoodsFragment) getParentFragment();
		}
		View view = inflater.inflate(R.layout.fragment_progress_query, null);
		initView(view);
		// Registration happens with every new view, not once per fragment; the unregister-first
		// step in registBroadCast keeps this to one active receiver.
		registBroadCast();
		return view;
	}

	private void initView(View view) {
		no_goodsLayout = (RelativeLayout) view.findViewById(R.id.no_goods_layout);
		pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// Each row is built by getReturnGoodsCellView through the listener set below.
		baseAdapter = new EpinBaseAdapter();
		pullToRefreshListView.setAdapter(baseAdapter);
		baseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
			@Override
			public View getItemView(int position, View convertView, ViewGroup parent, Object data) {
				return getReturnGoodsCellView(convertView, data);
			}
		});

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Everything comes back in one request, so a pull-up has nothing to fetch: it only
				// stops the refreshing indicator and reports that there is no more data.
				pullToRefreshListView.onRefreshComplete();
				ToastUtils.showToast(BaseActivity.getActivity(), "没有更多数据");
			}
		});

		// Puts the list into its refreshing state so the first load runs through the same
		// pull-down listener as a manual refresh.
		pullToRefreshListView.setRefreshing();

	}

	private EpinBaseAdapter baseAdapter;

	/**
	 * Binds one OrderProgress to a row, inflating a new row and caching its child views in a
	 * ProgressQueryViewHolder only when no recycled view is passed in. Both click listeners are
	 * set again on every bind, because a recycled row would otherwise still act on the record it
	 * showed before.
	 */
	public View getReturnGoodsCellView(View view, Object data) {
		ProgressQueryViewHolder viewHolder;
		final OrderProgress goods = (OrderProgress) data;

		if (view == null) {
			viewHolder = new ProgressQueryViewHolder();
			view = View.inflate(getContext(), R.layout.fragment_progress_query_lv_item, null);
			viewHolder.orderNum = (TextView) view.findViewById(R.id.order_num);
			viewHolder.picture = (ImageView) view.findViewById(R.id.pic);
			viewHolder.productNum = (TextView) view.findViewById(R.id.product_num);
			viewHolder.cancel = (TextView) view.findViewById(R.id.cancel);
			viewHolder.productName = (TextView) view.findViewById(R.id.product_name);
			viewHolder.orderTime = (TextView) view.findViewById(R.id.order_time);
			viewHolder.checkDetail = (TextView) view.findViewById(R.id.cheak_detail);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ProgressQueryViewHolder) view.getTag();
		}
		ImageLoader2.displayImage(viewHolder.picture, goods.getGoods_thumb(), R.mipmap.product_icon);
		viewHolder.orderNum.setText("订单编号：" + goods.getOrder_sn());
		viewHolder.productNum.setText("数量：x" + goods.getReturn_number());
		viewHolder.productName.setText(goods.getGoods_name());
		viewHolder.orderTime.setText("下单时间：" + goods.getApply_time());
		viewHolder.checkDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Passes the record's ret_id to the parent under the key back_id, then opens the
				// progress detail page through the same parent.
				fragment.put("back_id", goods.getRet_id());
				fragment.launch(true, FragmentClasses.progressDetailFragment);
			}
		});
		viewHolder.cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Nothing is posted unless the user confirms; the sure button calls cancelGoods
				// with this row's ret_id.
				DialogView.showRechargeDialog(getActivity(), "确定取消申请?", "", "取消", "确定", new DialogView.DialogListener() {
					@Override
					public void sureButton() {
						cancelGoods(goods.getRet_id());
					}
				});
			}
		});
		return view;
	}

	/**
	 * Clears the adapter before the request, so the list stays empty while the pull-down indicator
	 * runs, until the response arrives.
	 */
	private void refresh() {
		baseAdapter.clearAllItems();
		getProgressQueryListGoods();
	}

	/**
	 * 获取进度查询的列表的商品
	 */
	private void getProgressQueryListGoods() {
		// The server takes a single form field, json, holding the serialized object; type is
		// always sent as "1" here.
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session", SessionUtil.getSession());
			jsonObject.put("type", "1");
			map.put("json", jsonObject.toString());
			Log.w("ff", "-------getProgressQueryListGoods-----------");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClientManager.postAsyn("user/order/refound", new OkHttpClientManager.ResultCallback<List<OrderProgress>>() {
			@Override
			public void onResponse(List<OrderProgress> goods) {
				handleProgressList(goods);
			}

			private void handleProgressList(List<OrderProgress> goods) {
				// Attaching the empty view only now keeps the no-goods layout hidden during
				// loading, when the cleared adapter is empty anyway; an empty response then shows
				// it.
				pullToRefreshListView.setEmptyView(no_goodsLayout);
				// The page argument is always 1, because this list is never loaded in parts.
				baseAdapter.setData(goods, 1);
				pullToRefreshListView.onRefreshComplete();
			}

		}, map);
	}

	/**
	 * Posts the withdrawal of one application, identified by ret_id, to user/order/refoundCancel.
	 */
	private void cancelGoods(final String retId) {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("session", SessionUtil.getSession());
			jsonObject.put("ret_id", retId);
			map.put("json", jsonObject.toString());
			Log.w("ff", "-------getProgressQueryListGoods-----------");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClientManager.postAsyn("user/order/refoundCancel", new OkHttpClientManager.ResultCallback<DataDelete>() {
			@Override
			public void onResponse(DataDelete delete) {
				handleDelete(delete);
			}

			private void handleDelete(DataDelete delete) {
				// Shows the server's message, then reloads this list so the withdrawn record's new
				// state appears.
				ToastUtils.showToast(BaseActivity.getActivity(), delete.getMsg());
				refresh();
				//broadCast
				Intent intent = new Intent();
				// Notifies receivers registered under com.alvovik.shuaxin_tuihuanhuo; this
				// fragment listens on com.alvovik.shuaxin_progress, so the broadcast does not
				// cause a second refresh here.
				intent.setAction("com.alvovik.shuaxin_tuihuanhuo");
				//通过LocalBroadcastManager的sendBroadcast方法动态的发送广播
				LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
			}

		}, map);
	}

	/**
	 * Reloads the list whenever a com.alvovik.shuaxin_progress broadcast arrives, clearing the
	 * rows already shown.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	public void registBroadCast() {

		// Unregistering first keeps a single registration. A second registerReceiver would add a
		// duplicate entry and run refresh twice per com.alvovik.shuaxin_progress broadcast.
		if (broadcastReceiver != null) {
			LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
		}
		// 把BroadcastReceiver类注册到IntentFilter
		LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("com.alvovik.shuaxin_progress"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		//通过LocalBroadcastManager的unregisterReceiver方法注销本地广播接收器
		if (broadcastReceiver != null) {

			// The receiver stays registered across view recreations and is released only here,
			// when the fragment itself is destroyed.
			LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
		}

	}


	/**
	 * Caches a row's child views so findViewById runs once per inflated row, not on every bind.
	 */
	class ProgressQueryViewHolder {
		TextView orderNum;
		ImageView picture;
		TextView productNum;
		TextView cancel;
		TextView orderTime;
		TextView productName;
		TextView checkDetail;
	}

}
