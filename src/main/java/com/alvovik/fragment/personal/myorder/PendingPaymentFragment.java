/*
 * Shows a paged, pull-to-refresh list of orders fetched from "user/order/olist" with order_type
 * "1", and lets the user open an order's details or cancel it. Pulling down calls refresh(), which
 * resets page to 1, bumps requestGen, clears the adapter and fetches page 1. Pulling up calls
 * loadMoreData() for the next page. Each response is checked against the generation it was sent
 * under, so answers to requests made before the latest refresh are dropped. A cancel response, or
 * a local "com.alvovik.cancel_order" broadcast, triggers the same refresh. Detail navigation goes
 * through the OrderCenterFragment passed to the constructor.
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
 * Lint flags fragments with non-default constructors; the annotation silences that. A fragment the
 * system rebuilds through the no-argument constructor has no parent, and the detail and view click
 * handlers need one.
 */
@SuppressLint("ValidFragment")
public class PendingPaymentFragment extends BaseFragment {

    /**
     * Caches one list row's child views in the row's tag, so a recycled row skips the findViewById
     * calls.
     */
    class OrderItemHolder {
        TextView storeName;
        TextView state;
        TextView orderType;
        TextView orderNum;
        TextView cancelButton;
        TextView viewButton;
        TextView totalPrice;
        LinearLayout orderIdLayout;
        FoldControl productView;
        TextView orderTime;
    }

    private RelativeLayout no_goodsLayout;
    private PullToRefreshListView pullToRefreshListView;

    /**
     * Parent screen used for navigation: the click handlers store order_id on it and launch the
     * order detail fragment through it.
     */
    private OrderCenterFragment fragment;


    public PendingPaymentFragment() {
    }

    public PendingPaymentFragment(OrderCenterFragment fragment) {
        this.fragment = fragment;
    }

    private EpinBaseAdapter baseAdapter;

    /**
     * Page currently being shown, starting at 1. Pull-up advances it and refresh() resets it.
     */
    private int page = 1;

    /**
     * Generation counter raised by each refresh(). A list callback whose captured value no longer
     * matches discards its result.
     */
    private int requestGen;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pending_payment, null);
        initView(view);
        // Registered here rather than in onCreate, so registReceiver() unregisters first to avoid
        // a second registration when the view is created again.
        registReceiver();
        return view;
    }

    private void initView(View view) {
        no_goodsLayout = (RelativeLayout) view.findViewById(R.id.no_goods_layout);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
        // BOTH enables pull-down (refresh) and pull-up (load more) on the same list.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);


        baseAdapter = new EpinBaseAdapter();
        pullToRefreshListView.setAdapter(baseAdapter);
        // The adapter delegates row creation to getOrderCellView, passing the recycled view and
        // that row's data object, which is cast to Order.
        baseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object data) {
                return getOrderCellView(convertView, data);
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
        // In the pull-to-refresh library this fires the pull-down listener. The first page is
        // therefore loaded through refresh(), since onCreateView makes no request of its own.
        pullToRefreshListView.setRefreshing();
    }

    /**
     * Binds one Order to a row and returns the row. All visibility and text are set on every call
     * because a reused row still carries the previous order's state.
     */
    public View getOrderCellView(View convertView, Object data) {
        OrderItemHolder holder;
        final Order mOrder = (Order) data;
        if (convertView == null) {
            holder = new OrderItemHolder();
            convertView = View.inflate(getContext(), R.layout.fragment_order_lv_item, null);
            holder.storeName = (TextView) convertView.findViewById(R.id.store_name);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.orderType = (TextView) convertView.findViewById(R.id.order_type);
            holder.orderNum = (TextView) convertView.findViewById(R.id.order_num);
            holder.cancelButton = (TextView) convertView.findViewById(R.id.left);
            holder.viewButton = (TextView) convertView.findViewById(R.id.right);
            holder.orderIdLayout = (LinearLayout) convertView.findViewById(R.id.orderId);
            holder.orderTime = (TextView) convertView.findViewById(R.id.order_time);
            holder.totalPrice = (TextView) convertView.findViewById(R.id.product_all_price);
            holder.productView = (FoldControl) convertView.findViewById(R.id.product_view);

            convertView.setTag(holder);
        } else {
            holder = (OrderItemHolder) convertView.getTag();
        }
        // main_order_id must be numeric text: "0" hides the order-type label and "12" shows it.
        // Non-numeric text makes parseInt throw NumberFormatException.
        if (Integer.parseInt(mOrder.getMain_order_id()) > 0) {
            holder.orderType.setVisibility(View.VISIBLE);
        } else {
            holder.orderType.setVisibility(View.GONE);
        }
        holder.storeName.setText(mOrder.getBrand_names());
        holder.state.setText(mOrder.getOrder_status());
        holder.orderTime.setText(mOrder.getOrder_time());
        // Strips the <em> markup from the fee string, so "<em>99.00</em>" is shown as "99.00".
        holder.totalPrice.setText(mOrder.getTotal_fee().replace("<em>", "").replace("</em>", ""));
        // getOrder_goods() must not be null here. A non-empty goods list is handed to the
        // FoldControl together with the goods count, and an empty list hides the control.
        if (!mOrder.getOrder_goods().isEmpty() && mOrder.getOrder_goods().size() > 0) {
            holder.productView.setVisibility(View.VISIBLE);
            holder.productView.initView(mOrder.getOrder_goods(), mOrder.getOrder_goods_num(), false);
        } else {
            holder.productView.setVisibility(View.GONE);
        }
        holder.orderNum.setText("订单编号:" + mOrder.getOrder_sn());
        // Both buttons show when handler is "取消订单" (cancel order) or when handler_return has a
        // non-empty URL. Otherwise only the "查看订单" (view order) button stays visible.
        if (mOrder.getHandler() != null && mOrder.getHandler().equals("取消订单")) {
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.viewButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setText("取消订单");
            holder.viewButton.setText("查看订单");
        } else if (mOrder.getHandler_return() != null && mOrder.getHandler_return().getUrl() != null && !mOrder.getHandler_return().getUrl().equals("")) {
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.viewButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setText("取消订单");
            holder.viewButton.setText("查看订单");
        } else {
            holder.cancelButton.setVisibility(View.GONE);
            holder.viewButton.setVisibility(View.VISIBLE);
            holder.viewButton.setText("查看订单");
        }

        // Listeners are reattached on every bind so that, on a recycled row, they capture this
        // row's mOrder rather than a previous one.
        holder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.put("order_id", mOrder.getOrder_id());
                fragment.launch(true, FragmentClasses.orderDetailFragment);
            }
        });

        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is cancelled only from the confirm button. The dismiss choice does
                // nothing.
                DialogView.showRechargeConfirmDialog(BaseActivity.getActivity(), "确定取消订单么?", "暂不取消", "立即取消", new DialogView.DialogListener() {
                    @Override
                    public void sureButton() {
                        //取消订单
                        cancelOrder(mOrder.getOrder_id());
                    }
                });

            }
        });

        holder.orderIdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.put("order_id", mOrder.getOrder_id());
                fragment.launch(true, FragmentClasses.orderDetailFragment);
            }
        });
        return convertView;
    }

    /**
     * The page is advanced before the request, so onOrdersLoaded hands the adapter the new page
     * number. requestGen is not changed, so a load-more response is dropped only if a refresh
     * happens while it is in flight.
     */
    private void loadMoreData() {
        page++;
        getListOrder(page);
    }

    /**
     * The order of steps matters: the generation is raised before the new request is sent, so only
     * this request's gen matches. Any older in-flight callback then sees a stale gen and returns
     * without touching the adapter.
     */
    private void refresh() {
        page = 1;
        requestGen++;
        baseAdapter.refresh();
        getListOrder(page);
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String order_id) {
        // The server expects a single form field named "json" that holds the session and order id
        // as a JSON string.
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("session", SessionUtil.getSession());
            jsonObj.put("order_id", order_id);
            // If building the JSON throws, the request is still posted, but without the json
            // field.
            params.put("json", jsonObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The DataDelete response is passed to onCancelResult, which toasts its message and
        // reloads the list.
        OkHttpClientManager.ResultCallback callback = new OkHttpClientManager.ResultCallback<DataDelete>() {
            @Override
            public void onResponse(DataDelete msg) {
                onCancelResult(msg);
            }
        };
        OkHttpClientManager.postAsyn("user/order/cancelOrder", callback, params); //post请求
    }

    /**
     * Posts the session, the page number and order_type "1" as one "json" field. The callback is
     * tied to the requestGen value current at send time.
     */
    private void getListOrder(int page) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("session", SessionUtil.getSession());
            jsonObj.put("page", page);
            jsonObj.put("order_type", "1");
            params.put("json", jsonObj.toString());
            Log.w("ff", "-------gg---getListOrder-------" + page);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Worked case: a refresh at gen 3 sends page 1, and a second pull raises gen to 4 before
        // the reply. The reply sees 3 != 4, returns early, and leaves the adapter to the gen-4
        // response.
        final int gen = requestGen;
        OkHttpClientManager.ResultCallback callback = new OkHttpClientManager.ResultCallback<List<Order>>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(List<Order> ordersList) {
                if (gen != requestGen) {
                    return;
                }
                // Raw cast so the typed callback list can be passed on to onOrdersLoaded.
                onOrdersLoaded((List) ordersList);
            }
        };
        OkHttpClientManager.postAsyn("user/order/olist", callback, params); //post请求
    }

    /**
     * The empty view is set only once a response arrives, so the no-goods layout can appear only
     * after a load. onRefreshComplete then ends the pull indicator started by the user or by
     * setRefreshing.
     */
    private void onOrdersLoaded(List<Order> orders) {
        pullToRefreshListView.setEmptyView(no_goodsLayout);
        baseAdapter.setData(orders,page);
        pullToRefreshListView.onRefreshComplete();
    }

    /**
     * The server's message is toasted whatever it says, and the list is then reloaded from page 1
     * so a cancelled order's new state is fetched.
     */
    private void onCancelResult(DataDelete response) {
        ToastUtils.showToast(BaseActivity.getActivity(), response.getMsg());
        refresh();
    }

    /**
     * broadcastReceiver is set by its field initializer before any method runs, so the null checks
     * here and in onDestroy always pass. Unregistering first keeps at most one registration.
     */
    private void registReceiver() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(broadcastReceiver,
                new IntentFilter("com.alvovik.cancel_order"));
    }

    /**
     * Any local "com.alvovik.cancel_order" broadcast, including one sent from another screen, reloads
     * the list from page 1.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registReceiver so the receiver stops calling refresh() once the fragment is
        // destroyed.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
    }
}
