/*
 * Lists the user's change records, page by page, from user/profile/epinGold in a pull-to-refresh
 * list. A pull-down sets page to 1 and calls the adapter's refresh; a pull-up advances page. Both
 * then call getEpinGoldDetailList, whose reply list goes into the shared EpinBaseAdapter with the
 * current page before the spinner stops. getMoneyRecordCellView builds each row from one
 * EpinGoldDetail, showing its time, description and amount.
 */
package com.alvovik.fragment.personal.myaccount.electronic.card;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.newbrach.EpinGoldDetail;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.SessionUtil;
import com.alvovik.view.HeaderTopView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EpinGoldDetailFragment extends BaseFragment {
    private PullToRefreshListView pullToRefreshListView;
    private EpinBaseAdapter baseAdapter;
    /**
     * Last requested page; it is 1 after a refresh and is raised before each load-more request.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_detail, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        HeaderTopView headerView = (HeaderTopView) view.findViewById(R.id.header_top);
        headerView.initView("宜品积分明细", null, true);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
        // Both gestures are on: a pull-down refreshes and a pull-up loads the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        baseAdapter = new EpinBaseAdapter();
        pullToRefreshListView.setAdapter(baseAdapter);
        baseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getMoneyRecordCellView(convertView, object);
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
        // Enters the refreshing state when the screen opens. The library reports this as a
        // pull-down, so page 1 is loaded.
        pullToRefreshListView.setRefreshing();

        headerView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                // Back pops this fragment off the stack.
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });

    }

    /**
     * Example: starting from page 1, a pull-up sets page to 2 and requests page 2.
     */
    private void loadMoreData() {
        page += 1;
        getEpinGoldDetailList(page);
    }

    /**
     * Sets page back to 1 and calls the adapter's refresh before requesting the first page again.
     */
    private void refresh() {
        page = 1;
        baseAdapter.refresh();
        getEpinGoldDetailList(page);
    }

    /**
     * Builds or recycles one row. A new row keeps its three text views in a DetailViewHolder tag
     * so recycled rows reuse them, and all three are set again on every call.
     */
    public View getMoneyRecordCellView(View convertView, Object object) {
        DetailViewHolder mHolder;
        // Each item must be an EpinGoldDetail.
        final com.alvovik.model.newbrach.EpinGoldDetail detail = (com.alvovik.model.newbrach.EpinGoldDetail) object;
        if (convertView == null) {
            mHolder = new DetailViewHolder();
            convertView = View.inflate(getContext(), R.layout.fragment_cash_account_lv_item, null);
            mHolder.changeTimeText = (TextView) convertView.findViewById(R.id.change_time);
            mHolder.changeDescText = (TextView) convertView.findViewById(R.id.short_change_desc);
            mHolder.moneyText = (TextView) convertView.findViewById(R.id.money_show);
            convertView.setTag(mHolder);
        } else {
            mHolder = (DetailViewHolder) convertView.getTag();
        }
        mHolder.changeTimeText.setText(detail.getChange_time());
        mHolder.changeDescText.setText(detail.getChange_desc());
        mHolder.moneyText.setText(detail.getAmount());
        return convertView;
    }


    /**
     * Posts a json field with session and page. The reply is parsed directly into a list of
     * EpinGoldDetail, whereas the card list reply comes wrapped in DataMyCard. The adapter
     * receives the page field as it stands when the reply arrives.
     */
    private void getEpinGoldDetailList(int page) {
        final Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("page", page);
            params.put("json", jsonObject.toString());
            Log.w("ff", "-------getMoneyRecordList-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/profile/epinGold", new OkHttpClientManager.ResultCallback<List<EpinGoldDetail>>() {
            @Override
            public void onResponse(List<EpinGoldDetail> result) {
                onDetailList(result);
            }
            public void onDetailList(List<EpinGoldDetail> detailList) {
                baseAdapter.setData(detailList, EpinGoldDetailFragment.this.page);
                pullToRefreshListView.onRefreshComplete();
            }
        }, params);
    }

    /**
     * Holds one row's three text views and is attached to that row as its tag.
     */
    class DetailViewHolder {
        TextView changeTimeText;
        TextView changeDescText;
        TextView moneyText;
    }
}
