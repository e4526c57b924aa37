/*
 * Shows the signed-in user's electronic cards in a pull-to-refresh list and pages through them
 * from the user/epincard/ecard endpoint. Each card can be bound, or its password can be checked. A
 * pull-down sets page back to 1 and a pull-up advances it; both call getElectronicCardListGoods,
 * whose reply goes into the shared EpinBaseAdapter before the spinner stops. The adapter asks
 * getElectronicCardCellView for each row through its listener. Binding passes through two confirm
 * dialogs to getBindCard, which reloads from page 1 when the server replies.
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
import com.alvovik.model.data.response.DataMsg;
import com.alvovik.model.newbrach.Card;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.SessionUtil;
import com.alvovik.view.DialogView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Silences Android lint's check on fragments that declare a constructor with arguments, which this
 * class does.
 */
@SuppressLint("ValidFragment")
public class AvailableFragment extends BaseFragment {
    private PullToRefreshListView pullToRefreshGridView;
    private EpinBaseAdapter baseAdapter;
    /**
     * Page number of the last list request. It is 1 after a refresh, is raised before each
     * load-more request, and is read again inside the response callback.
     */
    private int page = 1;
    /**
     * Parent screen used to launch the recharge and password screens; only the one-argument
     * constructor sets it.
     */
    private ElectronicCardCenterFragment fragment;

    public AvailableFragment() {
    }

    public AvailableFragment(ElectronicCardCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_available_card, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        pullToRefreshGridView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
        TextView bindView = (TextView) view.findViewById(R.id.binding);
        // BOTH turns on both gestures: pull-down goes to refresh and pull-up goes to loadMoreData,
        // through the listener below.
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        baseAdapter = new EpinBaseAdapter();
        pullToRefreshGridView.setAdapter(baseAdapter);
        // The adapter hands each raw item to this fragment to build its row; the items are cast to
        // Card there.
        baseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getElectronicCardCellView(convertView, object);
            }
        });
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
        // Puts the list into the refreshing state when the screen opens. The library reports this
        // to the listener as a pull-down, and that call loads page 1.
        pullToRefreshGridView.setRefreshing();

        bindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recharge card screen through the parent fragment.
                fragment.launch(true, FragmentClasses.rechargeCardFragment);
            }
        });
    }

    /**
     * Builds or recycles one row for a Card. A new row stores its child views in a CardViewHolder
     * kept as the view tag, so recycled rows skip findViewById. Every field is set again on each
     * call because a recycled row still shows the card it held before.
     */
    public View getElectronicCardCellView(View convertView, Object object) {
        CardViewHolder mHolder;
        final Card electronicCardList = (Card) object;
        if (convertView == null) {
            mHolder = new CardViewHolder();
            convertView = View.inflate(getContext(), R.layout.fragment_electronic_card_lv_item, null);
            mHolder.cardNumText = (TextView) convertView.findViewById(R.id.card_num);
            mHolder.passwordText = (TextView) convertView.findViewById(R.id.cheakPassword);
            mHolder.timeText = (TextView) convertView.findViewById(R.id.card_time);
            mHolder.valueText = (TextView) convertView.findViewById(R.id.card_value);
            mHolder.stateText = (TextView) convertView.findViewById(R.id.card_state);
            mHolder.backgroundLayout = (LinearLayout) convertView.findViewById(R.id.textbackground);
            convertView.setTag(mHolder);
        } else {
            mHolder = (CardViewHolder) convertView.getTag();
        }

        mHolder.cardNumText.setText(electronicCardList.getCard_sn());
        // The time label depends on the type code. Code 1 uses add_time, codes 2 and 3 use
        // give_time, and code 4 uses bind_time. For any other code the time text is left
        // untouched, so a recycled row keeps the previous card's time.
        if(electronicCardList.getType().equals("1")){
            mHolder.timeText.setText("购买时间：" + electronicCardList.getAdd_time());
        }else if(electronicCardList.getType().equals("2")){
            mHolder.timeText.setText("赠出时间：" + electronicCardList.getGive_time());
        }else if(electronicCardList.getType().equals("3")){
            mHolder.timeText.setText("受赠时间：" + electronicCardList.getGive_time());
        }else if(electronicCardList.getType().equals("4")){
            mHolder.timeText.setText("已使用时间：" + electronicCardList.getBind_time());
        }
        // An is_bind value of "1" shows the bound label; any other value shows the unbound one.
        mHolder.stateText.setText("状态：" + (electronicCardList.getIs_bind().equals("1") ?
                "绑定" : "未绑定"));
        mHolder.valueText.setText("¥" + electronicCardList.getPoints());
        mHolder.cardNumText.setText("卡号：" + electronicCardList.getCard_sn());
        // Tapping the row shows the card number and password. Confirming opens a second dialog,
        // and only confirming that second dialog sends the bind request with this card's id.
        mHolder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogView.showRechargeDialog(getActivity(), "卡号：" + electronicCardList
                        .getCard_sn(), "卡密：" + electronicCardList.getCard_password(), "取消", "充值",
                        new DialogView.DialogListener() {
                            @Override
                            public void sureButton() {
                                DialogView.showRechargeDialog(getActivity(), "确定对卡号为\n" +
                                        electronicCardList.getCard_sn() + "\n进行绑定使用吗?", null, "取消", "确定", new DialogView.DialogListener() {
                                    @Override
                                    public void sureButton() {
                                        getBindCard(electronicCardList.getCard_id());
                                    }
                                });
                            }
                        });
            }
        });
        mHolder.passwordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the card number under card_sn before launching, because
                // CheckCardPasswordFragment reads that value in its initView.
                put("card_sn", electronicCardList.getCard_sn());
                fragment.launch(true, FragmentClasses.checkCardPasswordFragment);
            }
        });
        return convertView;
    }

    /**
     * Example: after a refresh page is 1. One pull-up makes it 2 and requests page 2; the next
     * pull-up requests page 3.
     */
    private void loadMoreData() {
        page += 1;
         getElectronicCardListGoods(page);
    }

    /**
     * Sets page back to 1 and calls the adapter's refresh before requesting. It runs on every
     * pull-down and also after each bind reply.
     */
    private void refresh() {
        page = 1;
        baseAdapter.refresh();
        getElectronicCardListGoods(page);
    }

    /**
     * Posts one form field, json, which holds session, type "0" and page. The reply's list is
     * passed to the adapter together with the page field as it stands when the reply arrives, not
     * the page argument.
     */
    private void getElectronicCardListGoods(int page) {
        final Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("type", "0");
            jsonObject.put("page", page);
            params.put("json", jsonObject.toString());
            Log.w("ff", "-------getElectronicCardListGoods-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }
       OkHttpClientManager.postAsyn("user/epincard/ecard", new OkHttpClientManager.ResultCallback<DataMyCard>() {
            @Override
            public void onResponse(DataMyCard result) {
                onCardList(result);
            }
            public void onCardList(DataMyCard dataMyCard) {
                baseAdapter.setData(dataMyCard.getList(), AvailableFragment.this.page);
                pullToRefreshGridView.onRefreshComplete();
            }
        }, params);
    }
    /**
     * Sends the card id as cid to user/epincard/bindCard. On reply it reloads the list from page 1
     * and shows the server's message.
     */
    private void getBindCard(String id) {
        final Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("cid", id);
            params.put("json", jsonObject.toString());
            Log.w("ff", "-------getBindCard-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/epincard/bindCard", new OkHttpClientManager.ResultCallback<DataMsg>() {
            @Override
            public void onResponse(DataMsg result) {
                onBindResult(result);
            }

            public void onBindResult(DataMsg dataResult) {
                refresh();
                DialogView.showSuccessDialog(getActivity(), dataResult.getMsg());
            }
        }, params);
    }

    /**
     * Holds one row's child views and is attached to that row as its tag.
     */
    class CardViewHolder {
        TextView cardNumText;
        TextView passwordText;
        TextView timeText;
        TextView stateText;
        TextView valueText;
        LinearLayout backgroundLayout;
    }

}
