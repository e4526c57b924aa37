/*
 * Lists the orders awaiting receipt for the session, page by page, and lets each row cancel,
 * confirm receipt, or open related pages. refresh resets page to 1, increments requestGen and
 * posts to user/order/olist with order_type "2", while loadMoreData increments page and posts
 * again. Each response is applied only if requestGen has not changed since its request was sent.
 * Row buttons take their label and action from the order's handler string and navigate through the
 * parent OrderCenterFragment with put and launch. Opening an order detail registers a receiver on
 * com.alvovik.shuaxin_order, so a later broadcast reloads the list from page 1; onDestroy removes
 * it.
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
 * 我的订单 的 待收货fragment
 * 
 */
@SuppressLint("ValidFragment")
public class ReceiptGoodsFragment extends BaseFragment {

    private PullToRefreshListView pullToRefreshListView;
    /**
     * Current page, starting at 1; refresh sets it back to 1 and each pull-up adds 1 before its
     * request.
     */
    private int page = 1;

    /**
     * Generation counter raised by each refresh; every request remembers the value it started with
     * so that results from before a refresh are dropped.
     */
    private int requestGen;
    private int page_num = 5;
    private RelativeLayout no_goodsLayout;
    /**
     * Parent order center used for every navigation from a row; put stores the order_id that the
     * detail page is opened with.
     */
    private OrderCenterFragment fragment;

    public ReceiptGoodsFragment() {
    }

    /**
     * The parent passes itself here so rows can navigate through it.
     */
    public ReceiptGoodsFragment(OrderCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receipt_goods, null);
        // No receiver is registered at view creation; that happens only when a row opens the order
        // detail.
        initView(view);
        return view;
    }

    private void initView(View view) {
        no_goodsLayout = (RelativeLayout) view.findViewById(R.id.no_goods_layout);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        baseAdapter = new EpinBaseAdapter();
        pullToRefreshListView.setAdapter(baseAdapter);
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
                // Requests the next page without raising requestGen, so its result is dropped only
                // if a refresh starts before it returns.
                loadMoreData();
            }
        });

        // Starts the first load through the pull-down listener, so page 1 is fetched as a normal
        // refresh.
        pullToRefreshListView.setRefreshing();
    }

    private EpinBaseAdapter baseAdapter;

    /**
     * Binds one Order to a row, inflating the row and caching its views in a
     * ReceiptGoodsViewHolder only when no recycled view is passed. Every visibility, text and
     * listener is set on each bind, because a recycled row would otherwise keep the previous
     * order's buttons and actions.
     */
    public View getOrderCellView(View view, Object data) {
        ReceiptGoodsViewHolder viewHolder;
        final Order mOrder = (Order) data;

        if (view == null) {
            viewHolder = new ReceiptGoodsViewHolder();
            view = View.inflate(getContext(), R.layout.fragment_order_lv_item, null);
            viewHolder.storeName = (TextView) view.findViewById(R.id.store_name);
            viewHolder.state = (TextView) view.findViewById(R.id.state);
            viewHolder.orderNum = (TextView) view.findViewById(R.id.order_num);
            viewHolder.orderType = (TextView) view.findViewById(R.id.order_type);
            // 左边button
            viewHolder.leftButton = (TextView) view.findViewById(R.id.left);
            // 右边button
            viewHolder.rightButton = (TextView) view.findViewById(R.id.right);
            //订单的id的layout
            viewHolder.orderIdLayout = (LinearLayout) view.findViewById(R.id.orderId);

            // 订单的时间
            viewHolder.orderTime = (TextView) view.findViewById(R.id.order_time);
            // 支付价格
            viewHolder.productAllPrice = (TextView) view.findViewById(R.id.product_all_price);
            viewHolder.productView = (FoldControl) view.findViewById(R.id.product_view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ReceiptGoodsViewHolder) view.getTag();
        }

        viewHolder.storeName.setText(mOrder.getBrand_names());
        // main_order_id is parsed as an integer: "12" shows the order-type label and "0" hides it;
        // a non-numeric value throws NumberFormatException.
        if (Integer.parseInt(mOrder.getMain_order_id()) > 0) {
            viewHolder.orderType.setVisibility(View.VISIBLE);
        } else {
            viewHolder.orderType.setVisibility(View.GONE);
        }
        viewHolder.state.setText(mOrder.getOrder_status());
        viewHolder.orderTime.setText(mOrder.getOrder_time());
        // The total arrives with inline em tags, which are stripped as literal text:
        // "<em>99.00</em>" becomes "99.00".
        viewHolder.productAllPrice.setText(mOrder.getTotal_fee().replace("<em>", "").replace("</em>", ""));
        // The product strip is shown only when order_goods has at least one item, and is then
        // given that list and the order's goods count.
        if (!(mOrder.getOrder_goods().isEmpty()) && mOrder.getOrder_goods().size() > 0){
            viewHolder.productView.setVisibility(View.VISIBLE);
            viewHolder.productView.initView(mOrder.getOrder_goods(),mOrder.getOrder_goods_num(),false);
        } else {
            viewHolder.productView.setVisibility(View.GONE);
        }
        viewHolder.orderNum.setText("订单编号:" + mOrder.getOrder_sn());
        // The left button appears only when handler_return exists and carries a non-empty url; its
        // label is always 售后申请.
        if (mOrder.getHandler_return() != null && mOrder.getHandler_return().getUrl() != null && !mOrder.getHandler_return().getUrl().equals("")) {
            viewHolder.leftButton.setVisibility(View.VISIBLE);
            viewHolder.leftButton.setText("售后申请");

        }else{
            viewHolder.leftButton.setVisibility(View.GONE);
        }
        // The right button is visible in every branch: the four known handler values become its
        // label, and any other value, including null, shows 查看订单.
        if ("取消订单".equals(mOrder.getHandler())) {
            viewHolder.rightButton.setVisibility(View.VISIBLE);
            viewHolder.rightButton.setText("取消订单");
        }else if("确认收货".equals(mOrder.getHandler())){
            viewHolder.rightButton.setVisibility(View.VISIBLE);
            viewHolder.rightButton.setText("确认收货");
        }else if("晒单评价".equals(mOrder.getHandler())){
            viewHolder.rightButton.setVisibility(View.VISIBLE);
            viewHolder.rightButton.setText("晒单评价");
        }else if("已完成".equals(mOrder.getHandler())){
            viewHolder.rightButton.setVisibility(View.VISIBLE);
            viewHolder.rightButton.setText("已完成");
        }else {
            viewHolder.rightButton.setVisibility(View.VISIBLE);
            viewHolder.rightButton.setText("查看订单");
        }

        // 右边button点击事件
        viewHolder.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch re-reads handler; null and unknown values fall through to the final
                // branch and open the detail page.
                if (mOrder.getHandler() != null && mOrder.getHandler().equals("取消订单")) {
                    // The order is cancelled only after the user confirms in the dialog.
                    DialogView.showRechargeConfirmDialog(BaseActivity.getActivity(), "确定取消订单么?", "暂不取消", "立即取消", new DialogView.DialogListener() {
                        @Override
                        public void sureButton() {
                            cancelOrder(mOrder.getOrder_id());
                        }
                    });
                }else if (mOrder.getHandler() != null && mOrder.getHandler().equals("晒单评价")) {

                   // Opens the comment page without putting any order id on the parent.
                   fragment.launch(true, FragmentClasses.commentFragment);
                }else if (mOrder.getHandler() != null && mOrder.getHandler().equals("已完成")) {
                    // Registering before opening the detail lets a com.alvovik.shuaxin_order
                    // broadcast sent while that page is open refresh this list.
                    registBroadCast();
                    fragment.put("order_id", mOrder.getOrder_id());
                    fragment.launch(true, FragmentClasses.orderDetailFragment);
                }else if (mOrder.getHandler() != null && mOrder.getHandler().equals("确认收货")) {
                    // Confirming receipt also waits for the dialog's sure button before sureOrder
                    // is posted.
                    DialogView.showRechargeConfirmDialog(BaseActivity.getActivity(), "是否确认收货?", "取消", "确认", new DialogView.DialogListener() {
                        @Override
                        public void sureButton() {
                            sureOrder(mOrder.getOrder_id());
                        }
                    });
                }else {
                    // Unlike the 已完成 branch, this path opens the detail page without registering
                    // the receiver.
                    fragment.put("order_id", mOrder.getOrder_id());
                    fragment.launch(true, FragmentClasses.orderDetailFragment);
                }


            }

        });

        // 左边button点击事件
        viewHolder.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOrder.getHandler_return() != null && mOrder.getHandler_return().getUrl() != null && !mOrder.getHandler_return().getUrl().equals("")) {

                    // The condition repeats the one that made the button visible; the return-goods
                    // page is launched without an order id.
                    fragment.launch(true, FragmentClasses.returnGoodsFragment);
                }

            }
        });

        // 订单的id的点击事件
        viewHolder.orderIdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the order-number area always registers the receiver before opening the
                // detail, whatever the handler.
                registBroadCast();
                fragment.put("order_id", mOrder.getOrder_id());
                fragment.launch(true, FragmentClasses.orderDetailFragment);
            }
        });

        return view;
    }

    private void loadMoreData() {
        // The increment comes first so that the request and the later setData call both see the
        // new page number.
        page++;
        getListOrder(page);
    }

    private void refresh() {
        page = 1;
        // Raising requestGen first makes every load still in flight stale: a page-3 request sent
        // at generation 4 is ignored if it returns after this call has moved the generation to 5.
        requestGen++;
        baseAdapter.refresh();
        getListOrder(page);
    }

    /**
     * 获取待收货的订单列表的数据
     */
    private void getListOrder(int pageNum) {
        // The body is a single json form field carrying session, page and order_type "2".
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("page", pageNum);
            jsonObject.put("order_type", "2");
            map.put("json", jsonObject.toString());
            Log.w("ff", "-------gg---getListOrder-------");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Copied into a final local so the callback can compare the generation at send time with
        // the field's value when the response arrives.
        final int gen = requestGen;
        OkHttpClientManager.postAsyn("user/order/olist", new OkHttpClientManager.ResultCallback<List<Order>>() {
            @Override
            public void onResponse(List<Order> orders) {
                if (gen != requestGen) {
                    return;
                }
                handleOrderList(orders);
            }

            private void handleOrderList(List<Order> orders) {
                // Set here, after data arrives, so the no-goods layout stays hidden while the
                // first page loads.
                pullToRefreshListView.setEmptyView(no_goodsLayout);
                // Reads the page field at response time, which is the page this request asked for
                // unless a later pull-up has raised it in the meantime.
                baseAdapter.setData(orders, page);
                pullToRefreshListView.onRefreshComplete();
            }

        }, map);
    }

    /**
     * 确认 收货订单
     */
    private void sureOrder(String orderId) {
        // Posts the receipt confirmation for one order; the response text is not inspected, a
        // fixed success toast is shown and the list reloads from page 1.
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("order_id", orderId);
            map.put("json", jsonObject.toString());
            Log.w("ff", "-------gg---getListOrder-------");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/order/affirmReceived", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String message) {
                handleSureResult(message);
            }

            private void handleSureResult(String message) {
                ToastUtils.showToast(BaseActivity.getActivity(), "确认收货成功");
                refresh();
            }

        }, map);
    }

    /**
     * 取消订单
     *
     * @param orderId
     */
    public void cancelOrder(String orderId) {
        // Posts the cancellation of one order; once the server answers, its message is shown and
        // the list reloads from page 1.
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("order_id", orderId);
            map.put("json", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClientManager.postAsyn("user/order/cancelOrder", new OkHttpClientManager.ResultCallback<DataDelete>() {
            @Override
            public void onResponse(DataDelete delete) {
                handleDelete(delete);
            }

            private void handleDelete(DataDelete delete) {

                ToastUtils.showToast(BaseActivity.getActivity(), delete.getMsg());
                refresh();

            }

        }, map);
    }

    /**
     * Reloads from page 1 on com.alvovik.shuaxin_order, but only after registBroadCast has run
     * from a click that opens the detail page.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    /**
     * Runs on each detail-opening click, so it removes any earlier registration first;
     * LocalBroadcastManager ignores unregistering a receiver it does not hold, so the first call
     * needs no special case.
     */
    public void registBroadCast() {

        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
        // 把BroadcastReceiver类注册到IntentFilter
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("com.alvovik.shuaxin_order"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //通过LocalBroadcastManager的unregisterReceiver方法注销本地广播接收器
        if (broadcastReceiver != null) {
            // Releases the receiver when the fragment is destroyed, whether or not a click ever
            // registered it.
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Row view cache; orderIdLayout is the tappable order-number area that opens the detail page.
     */
    class ReceiptGoodsViewHolder {
        TextView storeName;
        TextView state;
        TextView orderNum;
        TextView orderType;
        TextView orderTime;
        TextView leftButton;// 左边按钮
        TextView rightButton;// 右边按钮
        TextView productAllPrice;// 支付价格
        FoldControl productView;
        LinearLayout orderIdLayout;
    }

}
