/*
 * Shows a paged pull-to-refresh list of the user's bank entries, fetched from user/wallet with
 * type "bank". Pulling down resets page to 1, refreshes the adapter and reloads. Pulling up
 * increments page and loads the next page, five rows at a time. Each response goes to
 * EpinBaseAdapter.setData with the current page number, and rows are built by
 * getselectBankCellView through the adapter's listener.
 */
package com.alvovik.fragment.personal.myaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.Bank;
import com.alvovik.model.data.response.DataListBank;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.SessionUtil;
import com.alvovik.view.HeaderTopView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectBankFragment extends BaseFragment {

    private EpinBaseAdapter baseAdapter;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * page is the next page to request and page_num is the page size. For example, after a refresh
     * and two pull-ups page is 3, so the request asks for page 3 with 5 rows.
     */
    private int page = 1, page_num = 5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_bank_type, null);
        initView(view);
        return view;
    }

    private void initView(final View rootView) {
        HeaderTopView mHeadView = (HeaderTopView) rootView.findViewById(R.id.header_top);
        mHeadView.initView("请选择银行卡", null, true);

        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.refreshListView);
        // BOTH enables the pull-down and pull-up callbacks below.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        baseAdapter = new EpinBaseAdapter();
        pullToRefreshListView.setAdapter(baseAdapter);
        baseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int index, View view, ViewGroup parent, Object object) {
                return getselectBankCellView(view, object);
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page advances before the request, so the first pull-up after a refresh asks for
                // page 2.
                page += 1;
                getBankList(page, page_num);
            }
        });
        // Asks the list to refresh right after setup, which is what triggers the first load
        // through the pull-down callback.
        pullToRefreshListView.setRefreshing();


        mHeadView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });

    }

    private void refresh() {
        // page returns to 1 before the request, so the response passes page 1 to setData again.
        page = 1;
        baseAdapter.refresh();
        getBankList(page,page_num);
    }

    /**
     * Cached in each row's tag so recycled rows skip findViewById. Only bankName is filled in by
     * getselectBankCellView.
     */
    class BankViewHolder {
        TextView bankName, bankType;
        ImageView alipayView;
    }

    /**
     * The adapter passes a recycled row or null. A null row is inflated and tagged with a new
     * holder, then the holder read from the tag fills in the bank name. object must be a Bank, or
     * the cast fails.
     */
    public View getselectBankCellView(View view, Object object) {
     if (view == null) {
         BankViewHolder holder = new BankViewHolder();
            view = View.inflate(getContext(), R.layout.fragment_bank_select_lv_item, null);
            holder.alipayView = (ImageView) view.findViewById(R.id.alipay_view);
            holder.bankName = (TextView) view.findViewById(R.id.bank_name);
            holder.bankType = (TextView) view.findViewById(R.id.bank_type);
            view.setTag(holder);
        } else {
         BankViewHolder holder = (BankViewHolder) view.getTag();
        }
        ((BankViewHolder) view.getTag()).bankName.setText(((Bank) object).getBank_name());
        return view;
    }


    /**
     * 获取银行卡列表
     */
    private void getBankList(int page,int page_num){
        Map<String, String> params = new HashMap<String, String>();
        JSONObject o = new JSONObject();
        try {
            o.put("session", SessionUtil.getSession());
            // buildPagination packs page and page_num into the pagination value sent with the
            // request.
            o.put("pagination",SessionUtil.buildPagination(page,page_num));
            o.put("type","bank");
            params.put("json",o.toString());
            Log.w("ff","-------getMoneyRecordList-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/wallet", new OkHttpClientManager.ResultCallback<DataListBank>() {
            @Override
            public void onResponse(DataListBank response) {
                handleBankList(response);
            }

            public void handleBankList(DataListBank bank) {
                // setData receives the fragment's page field rather than the method parameter, so
                // it gets the page number as it is when the response arrives. onRefreshComplete
                // then ends the loading state of whichever pull started the request.
                baseAdapter.setData(bank.getBank_list(),SelectBankFragment.this.page);
                pullToRefreshListView.onRefreshComplete();
            }
        },params);
    }
}
