/*
 * Shows the account's change history as a paged, pull-to-refresh list. initView makes the adapter
 * render rows through getMoneyRecordCellView. Pulling down calls refresh, which sets page back to
 * 1, resets the adapter and requests page 1; pulling up calls loadMoreData, which moves to the
 * next page. Both go through getAccountDetailList, whose response hands the list to the adapter
 * along with the page field and closes the refresh indicator. The page field is shared state
 * between the gesture handlers and the response callback.
 */
package com.alvovik.fragment.personal.myaccount;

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
import com.alvovik.model.newbrach.AccountDetail;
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

/**
 * *账户明细变动
 */

public class AccountDetailFragment extends BaseFragment {
    private PullToRefreshListView pullToRefreshListView;

    private EpinBaseAdapter baseAdapter;
    /**
     * Number of the last page requested. refresh sets it to 1 and each pull-up adds one, so after
     * a refresh two pull-ups request pages 2 and 3.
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
        headerView.initView("账户明细", null, true);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);


        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        baseAdapter = new EpinBaseAdapter();
        pullToRefreshListView.setAdapter(baseAdapter);


        baseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object t) {
                return getMoneyRecordCellView(convertView, t);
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
        // Starts the refreshing state as soon as the screen is built; the response handler's
        // onRefreshComplete ends it.
        pullToRefreshListView.setRefreshing();
        headerView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {
            }
        });

    }

    private void loadMoreData() {
        // The increment comes before the request, so the call asks for the next page: from 1, the
        // first pull-up requests page 2.
        page += 1;
        getAccountDetailList(page);
    }

    private void refresh() {
        page = 1;
        // The adapter is reset before the page 1 request goes out, so the reset happens before the
        // response reaches setData.
        baseAdapter.refresh();
        getAccountDetailList(page);
    }

    /**
     * Casts the adapter's item to AccountDetail and fills the change time, description and amount.
     * The holder in the view's tag means recycled rows skip the findViewById calls.
     */
    public View getMoneyRecordCellView(View view, Object object) {

        final AccountDetail accountDetail = (AccountDetail) object;
        AccountDetailHolder holder;
        if (view == null) {
            holder = new AccountDetailHolder();
            view = View.inflate(getContext(), R.layout.fragment_cash_account_lv_item, null);

            holder.changeTimeText = (TextView) view.findViewById(R.id.change_time);
            holder.changeDescText = (TextView) view.findViewById(R.id.short_change_desc);
            holder.moneyText = (TextView) view.findViewById(R.id.money_show);
            view.setTag(holder);
        } else {
            holder = (AccountDetailHolder) view.getTag();
        }
        holder.changeTimeText.setText(accountDetail.getChange_time());
        holder.changeDescText.setText(accountDetail.getChange_desc());
        holder.moneyText.setText(accountDetail.getAmount());
        return view;
    }

    /**
     * 账户明细
     */

    private void getAccountDetailList(final int page) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject parentJsonObject = new JSONObject();

        try {
            parentJsonObject.put("session", SessionUtil.getSession());
            parentJsonObject.put("page", page);
            params.put("json", parentJsonObject.toString());
            Log.w("ff", "-------getMoneyRecordList-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkHttpClientManager.postAsyn("user/profile/accountDetail", new OkHttpClientManager.ResultCallback<List<AccountDetail>>() {

            @Override
            public void onResponse(List<AccountDetail> details) {
                onDataLoaded(details);
            }

            public void onDataLoaded(List<AccountDetail> details) {
                // This reads the field AccountDetailFragment.this.page when the response arrives,
                // not the page parameter of the request; the parameter has the same name and hides
                // the field inside this method.
                baseAdapter.setData(details, AccountDetailFragment.this.page);
                // Ends the refreshing state for whichever gesture started it, including the
                // setRefreshing started in initView.
                pullToRefreshListView.onRefreshComplete();

            }
        }, params);
    }

    /**
     * Caches the three text views of one account-change row.
     */
    class AccountDetailHolder {
        TextView changeTimeText;
        TextView changeDescText;
        TextView moneyText;
    }


}
