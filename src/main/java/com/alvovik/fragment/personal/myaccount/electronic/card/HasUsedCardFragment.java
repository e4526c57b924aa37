/*
 * Shows a pull-to-refresh list of used cards, loaded one page at a time from user/epincard/ecard.
 * Pulling down resets the page to 1 and pulling up increments it. Both paths go through
 * getElectronicCardListGoods, whose callback hands the returned list and the page to the adapter.
 * The adapter calls getElectronicCardCellView for each row, and the page field is the state shared
 * by the listeners, the request and the callback.
 */
package com.alvovik.fragment.personal.myaccount.electronic.card;

import android.annotation.SuppressLint;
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
import com.alvovik.fragment.personal.myaccount.ElectronicCardCenterFragment;
import com.alvovik.model.data.brach.DataMyCard;
import com.alvovik.model.newbrach.Card;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.SessionUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HasUsedCardFragment extends BaseFragment {

    private PullToRefreshListView pullToRefreshGridView;
    private EpinBaseAdapter baseAdapter;
    private ElectronicCardCenterFragment fragment;
    /**
     * Page last requested: it starts at 1, refresh resets it, and loadMoreData increments it
     * before each request.
     */
    private int page = 1;

    public HasUsedCardFragment() {
    }

    public HasUsedCardFragment(ElectronicCardCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_has_used_card, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        pullToRefreshGridView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
        // BOTH turns on pull-down for refresh and pull-up for the next page on the same list.
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);

        baseAdapter = new EpinBaseAdapter();
        pullToRefreshGridView.setAdapter(baseAdapter);

        //增加adapter的监听
        baseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object o) {
                // The adapter passes each row object untyped, and getElectronicCardCellView casts
                // it to Card.
                return getElectronicCardCellView(convertView, o);
            }
        });

        //刷新和加载更多
        pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreData();
            }
        });
        // Puts the list into its refreshing state at startup, which in this library fires the
        // pull-down listener, so page 1 loads without user action.
        pullToRefreshGridView.setRefreshing();

    }

    /**
     * Builds one row with the holder pattern: a new view is inflated and its child views are
     * cached in a CardViewHolder tag, while a recycled view reuses that tag. Each field is written
     * on every call because a recycled view still shows the previous card.
     */
    public View getElectronicCardCellView(View convertView, Object o) {
        Card myCardItem = (Card) o;
        CardViewHolder cardViewHolder;
        if (convertView == null) {
            cardViewHolder = new CardViewHolder();
            convertView = View.inflate(getContext(), R.layout.fragment_electronic_card_lv_item, null);
            cardViewHolder.cardNumView = (TextView) convertView.findViewById(R.id.card_num);
            cardViewHolder.passwordView = (TextView) convertView.findViewById(R.id.cheakPassword);
            cardViewHolder.cardTimeView = (TextView) convertView.findViewById(R.id.card_time);
            cardViewHolder.bindTimeView = (TextView) convertView.findViewById(R.id.binding_time);
            cardViewHolder.cardStateView = (TextView) convertView.findViewById(R.id.card_state);
            cardViewHolder.cardValueView = (TextView) convertView.findViewById(R.id.card_value);
            cardViewHolder.backgroundLayout = (LinearLayout) convertView.findViewById(R.id.textbackground);
            convertView.setTag(cardViewHolder);
        } else {
            cardViewHolder = (CardViewHolder) convertView.getTag();
        }
        // Visibility and background are set on every call so a recycled row always shows the
        // bind-time line and the used-card background.
        cardViewHolder.bindTimeView.setVisibility(View.VISIBLE);
        cardViewHolder.bindTimeView.setText("绑定时间：" + myCardItem.getBind_time());
        cardViewHolder.backgroundLayout.setBackgroundResource(R.mipmap.bg_yishiyong);

        cardViewHolder.passwordView.setText("已使用");
        cardViewHolder.cardNumView.setText(myCardItem.getCard_sn());
        // The type code picks the timestamp for the time line: "1" uses add_time, "2" and "3" both
        // use give_time under different labels, and "4" uses bind_time. Any other value writes
        // nothing to this line.
        if (myCardItem.getType().equals("1")) {
            cardViewHolder.cardTimeView.setText("购买时间：" + myCardItem.getAdd_time());
        } else if (myCardItem.getType().equals("2")) {
            cardViewHolder.cardTimeView.setText("赠出时间：" + myCardItem.getGive_time());
        } else if (myCardItem.getType().equals("3")) {
            cardViewHolder.cardTimeView.setText("受赠时间：" + myCardItem.getGive_time());
        } else if (myCardItem.getType().equals("4")) {
            cardViewHolder.cardTimeView.setText("已使用时间：" + myCardItem.getBind_time());
        }

        // Only "1" gives the bound label; any other is_bind value gives the unbound one.
        String str = myCardItem.getIs_bind().equals("1") ? "绑定" : "未绑定";
        cardViewHolder.cardStateView.setText("状态：" + str);

        cardViewHolder.cardValueView.setText("¥" + myCardItem.getPoints());

        return convertView;
    }


    class CardViewHolder {
        TextView cardNumView;
        TextView passwordView;
        TextView cardTimeView;
        TextView bindTimeView;

        TextView cardStateView;
        TextView cardValueView;

        LinearLayout backgroundLayout;
    }

    private void loadMoreData() {
        // The page is incremented before the request, so after the initial page 1 the first
        // pull-up asks for page 2.
        page++;
        getElectronicCardListGoods(page);
    }

    private void refresh() {
        page = 1;
        // The adapter's own refresh runs before the page-1 request is sent.
        baseAdapter.refresh();
        getElectronicCardListGoods(page);
    }

    /**
     * Posts one page request whose body is a single form field "json", holding a JSON string with
     * the session, type "1" and the page. If building the JSON throws, the error is only printed
     * and the post still goes out without that field.
     */
    private void getElectronicCardListGoods(int page) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jb = new JSONObject();
        try {
            jb.put("session", SessionUtil.getSession());
            jb.put("type", "1");
            jb.put("page", page);
            params.put("json", jb.toString());
            // the request body carries the session token, so only the page is logged
            Log.w("ff", "-------getElectronicCardListGoods-----------" + page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.ResultCallback<DataMyCard> callback = new OkHttpClientManager.ResultCallback<DataMyCard>() {

            @Override
            public void onResponse(DataMyCard response) {
                handleCardList(response);
            }

            public void handleCardList(DataMyCard response) {
                // This reads the fragment's page field rather than the method parameter.
                baseAdapter.setData(response.getList(), HasUsedCardFragment.this.page);
                // Ends the refreshing state for whichever pull direction started it.
                pullToRefreshGridView.onRefreshComplete();
            }
        };
        OkHttpClientManager.postAsyn("user/epincard/ecard", callback, params);
    }
}
