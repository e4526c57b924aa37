/*
 * Shows the signed-in user's orders as a paged pull-to-refresh list, and turns each order's
 * handler string into the row's buttons and click actions. Pull-down calls refresh, which resets
 * page to 1, bumps requestGen, clears the adapter and fetches again. Pull-up advances page and
 * fetches the next page. Each list request records the generation it started under, and its
 * callback drops the response if a refresh has happened since. Row actions navigate through the
 * parent OrderCenterFragment's put/launch, or post cancel or confirm-receipt requests and then
 * refresh.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.data.brach.DataDelete;
import com.alvovik.model.newbrach.Order;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.DialogView;
import com.alvovik.view.FoldControl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单(全部)
 */
@SuppressLint("ValidFragment")
public class MyAllOrderFragment extends BaseFragment {

    /**
     * Row source for the list; getListOrder hands it each page together with the page number, and
     * refresh clears it first.
     */
    private EpinBaseAdapter baseAdapter;
    private PullToRefreshListView pullToRefreshListView;
    private RelativeLayout no_goodsLayout;
    /**
     * Last page requested. Starts at 1, is reset to 1 by refresh and incremented by loadMoreData,
     * so a refresh followed by two pull-ups requests page 3.
     */
    private int page = 1;

    /**
     * Refresh generation. Only refresh increments it; getListOrder captures it, and its callback
     * ignores any response whose captured value no longer matches, so a late page-2 response
     * cannot land in a list that was just cleared.
     */
    private int requestGen;
    /**
     * Reloads from page 1 when a "com.alvovik.shuaxin_order" local broadcast arrives. It is only
     * registered through registBroadCast, just before the order detail page is opened.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };
    /**
     * Parent screen whose put and launch the row click handlers use to open other screens; it is
     * set only by the one-argument constructor.
     */
    private OrderCenterFragment fragment;

    public MyAllOrderFragment() {
    }

    public MyAllOrderFragment(OrderCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_all_order, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        no_goodsLayout = (RelativeLayout) view.findViewById(R.id.no_goods_layout);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        baseAdapter = new EpinBaseAdapter();
        pullToRefreshListView.setAdapter(baseAdapter);
        // The adapter delegates every row to getOrderCellView, passing the Order as data.
        baseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View view, ViewGroup parent, Object data) {

                return getOrderCellView(view, data);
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

        // Puts the list into its refreshing state as soon as it is built, so the first page is
        // fetched through the pull-down listener.
        pullToRefreshListView.setRefreshing();
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView storeNameView;
        TextView stateView;
        TextView orderTypeView;
        TextView orderNumView;
        TextView orderTimeView;
        TextView leftButton;
        TextView rightButton;
        TextView totalPriceView;
        FoldControl productView;
        LinearLayout orderIdLayout;
    }

    /**
     * Inflates a row or reuses convertView, then binds one Order to it. Every branch sets
     * visibility explicitly, so a recycled row never keeps the state of its previous order. The
     * click listeners are also replaced on each bind, so they act on the current order.
     */
    public View getOrderCellView(View convertView, Object data) {
        final Order mOrder = (Order) data;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(getContext(), R.layout.fragment_order_lv_item, null);
            holder.storeNameView = (TextView) convertView.findViewById(R.id.store_name);
            holder.stateView = (TextView) convertView.findViewById(R.id.state);
            holder.orderNumView = (TextView) convertView.findViewById(R.id.order_num);
            holder.orderTypeView = (TextView) convertView.findViewById(R.id.order_type);
            holder.leftButton = (TextView) convertView.findViewById(R.id.left);
            holder.rightButton = (TextView) convertView.findViewById(R.id.right);
            holder.orderIdLayout = (LinearLayout) convertView.findViewById(R.id.orderId);
            holder.orderTimeView = (TextView) convertView.findViewById(R.id.order_time);
            holder.totalPriceView = (TextView) convertView.findViewById(R.id.product_all_price);
            holder.productView = (FoldControl) convertView.findViewById(R.id.product_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.storeNameView.setText(mOrder.getBrand_names());
        holder.stateView.setText(mOrder.getOrder_status());
        holder.orderTimeView.setText(mOrder.getOrder_time());
        // Removes the em tags from the fee text, e.g. "<em>99.00</em>" becomes "99.00".
        holder.totalPriceView.setText(mOrder.getTotal_fee().replace("<em>", "").replace("</em>", ""));
        // The goods strip is hidden when the order has no goods; otherwise FoldControl gets the
        // goods list and the goods count.
        if (!mOrder.getOrder_goods().isEmpty()) {
            holder.productView.setVisibility(View.VISIBLE);
            if (mOrder.getOrder_goods().size() > 0) {
                holder.productView.initView(mOrder.getOrder_goods(), mOrder.getOrder_goods_num(), false);
            }
        } else {
            holder.productView.setVisibility(View.GONE);
        }
        // The order-type label appears only when main_order_id parses to a number above 0; a
        // non-numeric value throws NumberFormatException here.
        if (Integer.parseInt(mOrder.getMain_order_id()) > 0) {
            holder.orderTypeView.setVisibility(View.VISIBLE);
        } else {
            holder.orderTypeView.setVisibility(View.GONE);
        }
        holder.orderNumView.setText("订单编号:" + mOrder.getOrder_sn());
        // The after-sales button shows only when handler_return has a non-empty url.
        if (mOrder.getHandler_return() != null && mOrder.getHandler_return().getUrl() != null && !mOrder.getHandler_return().getUrl().equals("")) {
            holder.leftButton.setVisibility(View.VISIBLE);
            holder.leftButton.setText("售后申请");
        } else {
            holder.leftButton.setVisibility(View.GONE);
        }
        // The right button is always visible. The four known handler values are used as its label,
        // and any other value, null included, shows the view-order label.
        if ("取消订单".equals(mOrder.getHandler())) {
            holder.rightButton.setVisibility(View.VISIBLE);
            holder.rightButton.setText("取消订单");
        } else if ("确认收货".equals(mOrder.getHandler())) {
            holder.rightButton.setVisibility(View.VISIBLE);
            holder.rightButton.setText("确认收货");
        } else if ("晒单评价".equals(mOrder.getHandler())) {
            holder.rightButton.setVisibility(View.VISIBLE);
            holder.rightButton.setText("晒单评价");
        } else if ("已完成".equals(mOrder.getHandler())) {
            holder.rightButton.setVisibility(View.VISIBLE);
            holder.rightButton.setText("已完成");
        } else {
            holder.rightButton.setVisibility(View.VISIBLE);
            holder.rightButton.setText("查看订单");
        }
        // Repeats the visibility test before opening the return-goods screen; the url itself is
        // not passed on.
        holder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrder.getHandler_return() != null && mOrder.getHandler_return().getUrl() != null && !mOrder.getHandler_return().getUrl().equals("")) {
                    fragment.launch(true, FragmentClasses.returnGoodsFragment);
                }
            }
        });
        // Confirm-receipt and cancel both ask for confirmation before posting. Review opens the
        // comment screen without putting an order_id. Completed registers the refresh receiver and
        // opens the detail screen. Every other handler opens the detail screen with order_id but
        // does not register the receiver.
        holder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrder.getHandler() != null && mOrder.getHandler().equals("取消订单")) {
                    DialogView.showRechargeConfirmDialog(BaseActivity.getActivity(), "确定取消订单么?", "暂不取消", "立即取消", new DialogView.DialogListener() {
                        @Override
                        public void sureButton() {
                            cancelOrder(mOrder.getOrder_id());
                        }
                    });
                } else if (mOrder.getHandler() != null && mOrder.getHandler().equals("晒单评价")) {
                    fragment.launch(true, FragmentClasses.commentFragment);
                } else if (mOrder.getHandler() != null && mOrder.getHandler().equals("已完成")) {
                    registBroadCast();
                    fragment.put("order_id", mOrder.getOrder_id());
                    fragment.launch(true, FragmentClasses.orderDetailFragment);
                } else if (mOrder.getHandler() != null && mOrder.getHandler().equals("确认收货")) {
                    DialogView.showRechargeConfirmDialog(BaseActivity.getActivity(), "是否确认收货?", "取消", "确认", new DialogView.DialogListener() {
                        @Override
                        public void sureButton() {
                            sureOrder(mOrder.getOrder_id());
                        }
                    });
                } else {
                    fragment.put("order_id", mOrder.getOrder_id());
                    fragment.launch(true, FragmentClasses.orderDetailFragment);
                }
            }
        });
        // Tapping the order-number area always registers the refresh receiver before opening that
        // order's detail screen.
        holder.orderIdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registBroadCast();
                fragment.put("order_id", mOrder.getOrder_id());
                fragment.launch(true, FragmentClasses.orderDetailFragment);
            }
        });
        return convertView;
    }

    /**
     * Does not touch requestGen, so the next page is kept unless a refresh starts before its
     * response arrives.
     */
    private void loadMoreData() {
        page++;
        getListOrder(page);
    }

    /**
     * requestGen is bumped before the new request so that responses still in flight are discarded,
     * and the adapter is cleared so page 1 starts from empty.
     */
    private void refresh() {
        page = 1;
        requestGen++;
        baseAdapter.refresh();
        Log.w("ff", "-------gg---refresh-------");
        getListOrder(page);
    }

    /**
     * Sends a single form field "json" containing the session and the page. org.json removes a key
     * when null is put, so no order_type key is actually sent.
     */
    private void getListOrder(int page) {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("page", page);
            jsonObject.put("order_type", null);
            params.put("json", jsonObject.toString());
            Log.w("ff", "-------gg---getListOrder-------" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final int gen = requestGen;
        OkHttpClientManager.postAsyn("user/order/olist", new OkHttpClientManager.ResultCallback<List<Order>>() {
            @Override
            public void onResponse(List<Order> response) {
                if (gen != requestGen) {
                    return;
                }
                handleOrders(response);
            }

            // The empty view is set on each response, so the no-orders layout appears whenever the
            // adapter ends up empty. The fragment's page field is passed, not the parameter.
            // onRefreshComplete closes whichever pull indicator is showing.
            public void handleOrders(List<Order> mlist) {
                pullToRefreshListView.setEmptyView(no_goodsLayout);
                baseAdapter.setData(mlist, MyAllOrderFragment.this.page);
                pullToRefreshListView.onRefreshComplete();
            }
        }, params);
    }

    //确认收货
    private void sureOrder(String order_id_str) {
        // Posts the session and order id. Any response shows the fixed success toast and then
        // reloads from page 1 so the order's new state appears.
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("order_id", order_id_str);
            params.put("json", jsonObject.toString());
            Log.w("ff", "-------gg---getListOrder-------" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/order/affirmReceived", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                handleReceived(response);
            }

            public void handleReceived(String msg) {
                ToastUtils.showToast(BaseActivity.getActivity(), "确认收货成功");
                refresh();
            }
        }, params);
    }

    //取消订单
    public void cancelOrder(String order_id) {
        // Shows the message the server returns, then reloads the list from page 1.
        final Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("order_id", order_id);
            params.put("json", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/order/cancelOrder", new OkHttpClientManager.ResultCallback<DataDelete>() {
            @Override
            public void onResponse(DataDelete response) {
                handleCancelResult(response);
            }

            public void handleCancelResult(DataDelete data) {
                ToastUtils.showToast(BaseActivity.getActivity(), data.getMsg());
                refresh();
            }

        }, params);
    }


    /**
     * Removes the receiver before adding it again, so repeated taps never leave it registered
     * twice; LocalBroadcastManager ignores the removal of a receiver that is not registered.
     */
    public void registBroadCast() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("com.alvovik.shuaxin_order"));
    }

    /**
     * Unregisters so a later refresh broadcast cannot call refresh after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
    }
}
