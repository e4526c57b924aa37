/*
 * Shows a pull-to-refresh list of ordered goods awaiting review, loaded page by page from the
 * server. Pulling down resets to page 1 and pulling up fetches the next page; a failed page sets
 * the counter back. Tapping a row's right-hand button stores the goods and order ids, registers a
 * local receiver and opens the review screen. A COMMENT broadcast then reloads the list from page
 * 1, and the receiver is unregistered when the view is destroyed.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.newbrach.Comment_Order;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.SessionUtil;
import com.alvovik.view.HeaderTopView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描    述：待评价
 */
@SuppressLint("ValidFragment")
public class CommentFragment extends BaseFragment {

    private PullToRefreshListView pullToRefreshListView;
    private EpinBaseAdapter baseAdapter;
    /**
     * Last page requested, counted from 1.
     */
    private int page = 1;
    /**
     * Action that the local receiver listens for before reloading the list.
     */
    public static final String COMMENT = "COM.EPIN.COMMENT";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, null);
        initView(view);
        return view;
    }


    private void initView(View view) {


        HeaderTopView header_top = (HeaderTopView) view.findViewById(R.id.header_top);
        header_top.initView("待评价", null, true);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
        // BOTH turns on pull-down refresh and pull-up paging together.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        baseAdapter = new EpinBaseAdapter();
        pullToRefreshListView.setAdapter(baseAdapter);
        baseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object bean) {
                return getOrderCellView(convertView, bean);
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreData();
            }
        });
        // Entering the refreshing state at start triggers the first page load through the refresh
        // listener set above.
        pullToRefreshListView.setRefreshing();
        header_top.setHeaderListenter(new HeaderTopView.HeaderListenter() {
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
     * Binds one row using a holder kept in the view's tag, so a recycled view skips inflation and
     * lookups; the click listener is rebound on every bind so it captures the current row's order.
     */
    public View getOrderCellView(View view, Object object) {
        final class OrderCellHolder {
            TextView rightView;
            TextView productNameView;
            ImageView picImage;
        }
        if (view == null) {
            view = View.inflate(getContext(), R.layout.fragment_order_lv_comment_item, null);
            OrderCellHolder holder = new OrderCellHolder();
            holder.productNameView = (TextView) view.findViewById(R.id.product_name);
            holder.picImage = (ImageView) view.findViewById(R.id.pic);
            holder.rightView = (TextView) view.findViewById(R.id.right);
            view.setTag(holder);
        }

        final Comment_Order mOrder = (Comment_Order) object;
        OrderCellHolder holder = (OrderCellHolder) view.getTag();
        ImageLoader2.displayImage(holder.picImage, mOrder.getGoods_thumb(), R.mipmap.product_icon);
        holder.productNameView.setText(mOrder.getGoods_name());

        holder.rightView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Registered just before opening the review screen, so a later COMMENT
                        // broadcast reloads this list.
                        registBroadCast();
                        put("goods_id", mOrder.getGoods_id());
                        put("Order_id", mOrder.getOrder_id());
                        CommentFragment.this.launch(true, BaseFragment.FragmentClasses.orderCommetFragment);
                    }
                });
        return view;

    }

    /**
     * Example: after page 2, a pull-up requests page 3; if that fails, the error callback sets the
     * counter back to 2.
     */
    private void loadMoreData() {
        page++;
        getListOrder(page);
    }

    /**
     * Clears the adapter before requesting page 1.
     */
    private void refresh() {
        page = 1;
        baseAdapter.refresh();
        getListOrder(page);
    }

    private void getListOrder(int page) {

        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("page", page);
            params.put("json", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/order/commentList",
                new OkHttpClientManager.ResultCallback<List<Comment_Order>>() {
                    @Override
                    public void onResponse(List<Comment_Order> response) {
                        onCommentListLoaded(response);
                    }

                    public void onCommentListLoaded(List<Comment_Order> datas) {
                        baseAdapter.setData(datas);
                        pullToRefreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onEpinServiceException() {
                        // Here page is the method parameter captured by the callback, so the field
                        // becomes one less than the page that failed.
                        CommentFragment.this.page = page - 1;
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, params);

    }

    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };


    /**
     * Unregisters first so that repeated taps do not stack duplicate registrations of the same
     * receiver.
     */
    public void registBroadCast() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
        IntentFilter shuaxin = new IntentFilter(COMMENT);
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(broadcastReceiver, shuaxin);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registBroadCast so that no refresh arrives after the view is gone.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
    }
}
