/*
 * Member points screen: shows the point balance and a paged pull-to-refresh list of point log
 * entries. Pulling down resets page to 1, clears the adapter and fetches again; pulling up moves
 * page forward and fetches the next page. Each fetch posts to user/wallet with type "point". The
 * response sets the balance, passes the log list and the current page to the adapter, and ends the
 * refresh indicator. The first load starts from setRefreshing in initView, and rows are drawn by
 * getPointRecordCellView using a view holder.
 */
package com.alvovik.fragment.personal.myaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.MoneyRecord;
import com.alvovik.model.data.response.DataPoint;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.SessionUtil;
import com.alvovik.view.HeaderTopView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员积分
 */
public class MemberPoiFragment extends BaseFragment{

    private TextView balanceView;
    private PullToRefreshListView pullToRefreshListView;
    private EpinBaseAdapter baseAdapter;
    /**
     * page is the 1-based page last requested and is shared by refresh, loadMoreData and the
     * response callback; page_num is the page size.
     */
    private int page =1 ,page_num=5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_member_poi, null);
        initView(contentView);
        return contentView;
    }

    private void initView(View v){
        HeaderTopView header = (HeaderTopView) v.findViewById(R.id.header_top);
        header.initView("会员积分", null, true);
        balanceView = (TextView) v.findViewById(R.id.balance);
        LinearLayout recharge = (LinearLayout) v.findViewById(R.id.recharge);
        recharge.setOnClickListener(onClickListener);
        pullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.refreshListView);
        // BOTH enables pull-down (reload) and pull-up (next page).
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setAdapter(baseAdapter = new EpinBaseAdapter());
        // The adapter builds no rows itself; it asks this listener for each row view.
        baseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object item) {
                return getPointRecordCellView(convertView, item);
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
        // Starts the refresh indicator in code, which runs the pull-down listener; refresh() has
        // no other caller, so this triggers the first load.
        pullToRefreshListView.setRefreshing();
        header.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.recharge){
                launch(true,FragmentClasses.rechargeCardFragment);
            }
        }
    };

    private void loadMoreData() {
        // Moves to the next page before the request; after the first load, one pull-up asks for
        // page 2 with 5 entries.
        page = page + 1;
        getPointRecordList(page, page_num);
    }

    private void refresh() {
        page = 1;
        // Clears the existing rows before page 1 is requested again.
        baseAdapter.refresh();
        getPointRecordList(page, page_num);
    }

    /**
     * Reuses the row's holder when convertView is recycled and inflates only when it is null. Rows
     * use the cash account item layout, with the gold amount in the money column.
     */
    public View getPointRecordCellView(View convertView, Object item){
        // Items must be MoneyRecord instances; any other type fails this cast.
        final MoneyRecord moneyRecord = (MoneyRecord) item;
        PointRecordHolder holder;
        if (convertView == null) {
            holder = new PointRecordHolder();
            convertView = View.inflate(getContext(), R.layout.fragment_cash_account_lv_item, null);
            holder.changeTimeView = (TextView) convertView.findViewById(R.id.change_time);
            holder.shortChangeDescView = (TextView) convertView.findViewById(R.id.short_change_desc);
            holder.moneyShowView = (TextView) convertView.findViewById(R.id.money_show);
            convertView.setTag(holder);
        } else {
            holder = (PointRecordHolder) convertView.getTag();
        }
        holder.changeTimeView.setText(moneyRecord.getChange_time());
        holder.shortChangeDescView.setText(moneyRecord.getShort_change_desc());
        holder.moneyShowView.setText(moneyRecord.getEpin_gold_show());
        return convertView;
    }

    /**
     * 获取积分账号信息
     */
    private void getPointRecordList(int page, int page_num){
        Map<String, String> params = new HashMap<String, String>();
        JSONObject param = new JSONObject();
        try {
            param.put("session", SessionUtil.getSession());
            // SessionUtil builds the pagination value from the page number and size; "point"
            // selects the point log from the wallet endpoint.
            param.put("pagination", SessionUtil.getPagination(page,page_num));
            param.put("type","point");
            params.put("json", param.toString());
            Log.w("ff","-------getMoneyRecordList-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/wallet", new OkHttpClientManager.ResultCallback<DataPoint>() {
            @Override
            public void onResponse(DataPoint response) {
                showPointInfo(response);
            }

            public void showPointInfo(DataPoint dataPoint) {
                // The ￥ sign is put in front of the point total.
                balanceView.setText("￥"+dataPoint.getUser_point());
                // Reads the page field when the response arrives rather than the page that was
                // requested, so the two can differ if another pull happened in between.
                baseAdapter.setData(dataPoint.getPoint_log(),MemberPoiFragment.this.page);
                // Ends the indicator for both pull-down and pull-up.
                pullToRefreshListView.onRefreshComplete();
            }
        }, params);
    }

    /**
     * Caches the three text views so findViewById runs only once for each inflated row.
     */
    class PointRecordHolder {
        TextView changeTimeView;
        TextView shortChangeDescView;
        TextView moneyShowView;
    }
}
