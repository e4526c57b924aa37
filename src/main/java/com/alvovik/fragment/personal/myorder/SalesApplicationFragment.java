/*
 * Lists the user's orders returned by the user/order/refound request in a pull-to-refresh list,
 * where each order row holds one nested row per goods item. initView wires the adapter and refresh
 * listener, then starts the refreshing state, which runs refresh: the adapter is reset and the
 * request is posted, and the response fills the adapter. Each goods row's apply button hands the
 * item's rec_id to the owning ReturnGoodsFragment and opens the apply screen. Before that, it
 * registers a local broadcast receiver that reloads the list when a matching broadcast arrives.
 * The receiver is unregistered in onDestroy.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.newbrach.Order_Goods;
import com.alvovik.model.newbrach.SalesOrder;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.ToastUtils;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.SessionUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class SalesApplicationFragment extends BaseFragment {
    /**
     * Owning fragment used to pass the chosen item's rec_id and open the apply screen. Only the
     * one-argument constructor sets it, so an apply click on a returnable item needs that
     * constructor.
     */
    private ReturnGoodsFragment fragment;

    /**
     * Caches a row's child views in the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    class SalesApplicationViewHolder {
        TextView orderNumView;
        TextView stateView;
        TextView orderTimeView;
        LinearLayout goodsLayout;
    }

    private PullToRefreshListView pullToRefreshListView;
    private EpinBaseAdapter baseAdapter;
    private RelativeLayout no_goodsLayout;
    private int page_num = 5;

    public SalesApplicationFragment() {
    }

    public SalesApplicationFragment(ReturnGoodsFragment fragment) {
        this.fragment = fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sales_application, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        no_goodsLayout = (RelativeLayout) view.findViewById(R.id.no_goods_layout);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
        // BOTH enables two gestures. Pull-down reloads the list. Pull-up only stops the indicator
        // and shows a no-more-data toast, since the request sends no page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        baseAdapter = new EpinBaseAdapter();

        pullToRefreshListView.setAdapter(baseAdapter);
        // The adapter hands each row's view to getReturnGoodsCellView, together with the item at
        // that position, cast there to SalesOrder.
        baseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View view, ViewGroup parent, Object item) {
                return getReturnGoodsCellView(view, item);
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullToRefreshListView.onRefreshComplete();
                ToastUtils.showToast(BaseActivity.getActivity(), "没有更多数据");
            }
        });
        // Entering the refreshing state triggers onPullDownToRefresh, which performs the first
        // load.
        pullToRefreshListView.setRefreshing();
    }

    /**
     * Builds one order row: it reuses or creates the holder, rebuilds the nested goods rows from
     * scratch, and fills the order number and time labels.
     */
    public View getReturnGoodsCellView(View convertView, Object item) {
        SalesOrder order = (SalesOrder) item;
        SalesApplicationViewHolder holder;
        if (convertView == null) {
            holder = new SalesApplicationViewHolder();
            convertView = View.inflate(getContext(), R.layout.fragment_sales_application_lv_item, null);
            holder.orderNumView = (TextView) convertView.findViewById(R.id.order_num);
            holder.stateView = (TextView) convertView.findViewById(R.id.state);
            holder.orderTimeView = (TextView) convertView.findViewById(R.id.order_time);
            holder.goodsLayout = (LinearLayout) convertView.findViewById(R.id.goods_layout);
            convertView.setTag(holder);
        } else {
            holder = (SalesApplicationViewHolder) convertView.getTag();
        }
        //商品信息
        holder.goodsLayout.removeAllViews();
        // The container is emptied just before this because a recycled row still holds the
        // previous order's goods views, and without that the goods would pile up while scrolling.
        // One child is then added per goods item, so three goods give three rows.
        if (!order.getGoods_list().isEmpty() && order.getGoods_list().size() > 0) {
            for (int i = 0; i < order.getGoods_list().size(); i++) {
                holder.goodsLayout.addView(getGoodsCellView(order.getGoods_list().get(i)));
            }
        }
        //商品订单编号
        holder.orderNumView.setText("订单编号：" + order.getOrder_sn());
        holder.orderTimeView.setText("下单时间：" + order.getAdd_time());
        return convertView;
    }

    /**
     * Inflates a fresh view for every goods item on every bind, with no recycling. It loads the
     * thumbnail with product_icon as the placeholder.
     */
    public View getGoodsCellView(final Order_Goods goods) {
        View view = View.inflate(getContext(), R.layout.fragment_sales_application_product_item, null);
        ImageView productView = (ImageView) view.findViewById(R.id.pic);
        TextView nameView = (TextView) view.findViewById(R.id.product_name);
        TextView numView = (TextView) view.findViewById(R.id.product_num);
        TextView appleSaleView = (TextView) view.findViewById(R.id.apple_sale);
        //商品图片
        ImageLoader2.loadImage(productView, goods.getGoods_thumb(), R.mipmap.product_icon);
        //商品名称
        nameView.setText(goods.getGoods_name());
        //商品数量
        numView.setText("数量：x" + goods.getGoods_number());
        // Only an is_return value of "1" opens the apply screen. Any other value shows a
        // not-supported toast. The receiver is registered before launching so that a later
        // broadcast with its action reloads this list.
        appleSaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goods.getIs_return().equals("1")) {
                    registBroadCast();
                    fragment.put("rec_id", goods.getRec_id());
                    fragment.launch(true, FragmentClasses.applySalesFragment);
                } else {
                    ToastUtils.showToast(BaseActivity.getActivity(), "该商品暂不支持");
                }
            }
        });
        return view;
    }

    /**
     * Shared by pull-down and the broadcast receiver: it resets the adapter, then posts the
     * request again for the whole list.
     */
    private void refresh() {
        baseAdapter.refresh();
        getSalesAppListGoods();
    }

    /**
     * Sends the session and type "0" as one JSON string in the single form field json. A
     * JSONException is only printed, in which case the request goes out without that field.
     */
    private void getSalesAppListGoods() {
        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("type", "0");
            params.put("json", jsonObject.toString());
            Log.w("ff", "-------getSalesAppListGoods-----------" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/order/refound", new OkHttpClientManager.ResultCallback<List<SalesOrder>>() {
            @Override
            public void onResponse(List<SalesOrder> response) {
                showSalesOrders(response);
            }

            public void showSalesOrders(List<SalesOrder> list) {
                // Because the empty view is attached here, the no-goods placeholder can appear
                // only after a response has come in.
                pullToRefreshListView.setEmptyView(no_goodsLayout);
                baseAdapter.setData(list, 1);
                pullToRefreshListView.onRefreshComplete();
            }
        }, params);
    }

    /**
     * Unregistering first keeps the same receiver from being registered twice when several apply
     * buttons are tapped.
     */
    public void registBroadCast() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
        //自定义广播 退换货操作完成后刷新列表
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).
                registerReceiver(broadcastReceiver, new IntentFilter("com.alvovik.shuaxin_tuihuanhuo"));
    }

    /**
     * Reloads the list whenever a local broadcast with the action registered in registBroadCast
     * arrives.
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
        // Detaches the receiver so later broadcasts no longer reach this fragment after it is
        // destroyed.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
    }


}
