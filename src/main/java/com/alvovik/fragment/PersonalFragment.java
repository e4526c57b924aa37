/*
 * Shows the signed-in user's personal center. A ListView carries a header with the profile, order
 * counts, account entries and browsing history, and its rows are a two-column grid of recommended
 * products. onCreateView builds the list and header through initView, which also sends the
 * "home/index" request for the recommendations, and then requests "user/index" for the profile.
 * The profile response fills the header views and restarts a Timer whose ticks pass through
 * handler, adding step_money to money and redrawing back_cashView ten times a second. Header
 * clicks go to one of two listeners that mostly launch other fragments, and onDestroyView stops
 * the ticker.
 */
package com.alvovik.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.EpinApplication;
import com.alvovik.R;
import com.alvovik.adapter.ListGridBestAdapter;
import com.alvovik.data.ProductHistoryDao;
import com.alvovik.model.data.brach.DataPersonMessage;
import com.alvovik.model.data.response.DataHomeProduct;
import com.alvovik.net.NetHttpRequestManager;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.DialogView;
import com.alvovik.view.common.EpinGalleryView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint is silenced because the class has a constructor with arguments. When the framework
 * recreates the fragment it uses the no-argument constructor, so fragment is null in that case.
 */
@SuppressLint("ValidFragment")
public class PersonalFragment extends BaseFragment {
    private TextView nameTextView;
    private TextView save_numView;
    private TextView follow_numView;// 关注数
    private TextView pending_view;
    private TextView receip_goods_view;
    private TextView wait_comment_view;// 晒单
    private TextView return_goods_view;//返修/退货
    private TextView balanceTextView;
    private TextView integralView;
    private TextView card_numView;
    private TextView back_cashView;
    private TextView back_nowView;
    private TextView myrecord_countView;
    private TextView clear_recordView;
    /**
     * Running amount shown in back_cashView. Each profile response seeds it from now_lixi, and
     * every tick of timer raises it by step_money.
     */
    double money = 0;
    /**
     * Added to money once per 100 ms tick, so the shown figure grows by ten times this value each
     * second.
     */
    double step_money = 0;
    /**
     * Replaced on every profile response and set to null in onDestroyView. Only the Timer held in
     * this field can be cancelled, so it must be the one currently ticking.
     */
    private Timer timer = new Timer();
    /**
     * Label above the recommended grid. It is made visible only when the recommendation response
     * carries a best list.
     */
    private TextView tuijianView;

    private ListView pullToRefreshListView;


    /**
     * Backs the grid rows below the header and gets its data from initBestData's response.
     */
    private ListGridBestAdapter listGridAdapter;

    private MainFragment3 fragment;
    private ListView lv ;

    public PersonalFragment() {
    }

    /**
     * Keeps the given MainFragment3; newInstance is the only caller in this file.
     */
    public PersonalFragment(MainFragment3 fragment) {
        this.fragment = fragment;
    }

    public static PersonalFragment newInstance(MainFragment3 fragment) {
        return new PersonalFragment(fragment);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. The ListView with id refreshListView inside it holds both the
        // header and the product grid.
        View view = inflater.inflate(R.layout.fragment_personal_pulllistview, null, false);
        initView(view);
        // Passing true sets the shared progress flag, so the first profile load shows a progress
        // dialog.
        getPersonMessage(true);
        return view;
    }

    private int page = 0;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Without a stored username no profile refresh and no cart broadcast happen, so a
            // signed-out user keeps seeing the earlier header values.
            if(!StringUtil.isNotEmpty(PrefsUtil.getPrefs("epinUser").getString("username","")))return;
            // hidden is always false at this point, so this refresh runs without the progress
            // dialog.
            getPersonMessage(hidden);
            // Local broadcast with action com.alvovik.cart_num. Only receivers registered through
            // LocalBroadcastManager in this process get it.
            Intent intent = new Intent();
            intent.setAction("com.alvovik.cart_num");
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);


        }
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        pullToRefreshListView = (ListView) view.findViewById(R.id.refreshListView);

        AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

        // Inflated against the list with attachToRoot false, so no parent is set. The header then
        // gets AbsListView.LayoutParams, the type ListView needs for its children, with full width
        // and wrapped height.
        View headerView = LayoutInflater.from(BaseActivity.getActivity()).inflate(R.layout.fragment_personal_center, pullToRefreshListView, false);

        headerView.setLayoutParams(layoutparams);
        // The header is added before setAdapter, which older Android releases require for header
        // views.
        pullToRefreshListView.addHeaderView(headerView);

        listGridAdapter = new ListGridBestAdapter(BaseActivity.getActivity(), this);
        // Two products per list row.
        listGridAdapter.setColNum(2);
        pullToRefreshListView.setAdapter(listGridAdapter);

        // Starts the recommendation request as soon as the adapter exists. Its response can arrive
        // after the rest of initView has run.
        bestRefresh();


        pending_view = (TextView) headerView.findViewById(R.id.pending_view);
        receip_goods_view = (TextView) headerView.findViewById(R.id.receip_goods_view);
        wait_comment_view = (TextView) headerView.findViewById(R.id.wait_comment_view);
        return_goods_view = (TextView) headerView.findViewById(R.id.return_goods_view);
        back_cashView = (TextView) headerView.findViewById(R.id.back_cash);
        tuijianView = (TextView) headerView.findViewById(R.id.texttuijian);
        myrecord_countView = (TextView) headerView.findViewById(R.id.myrecord_count);
        clear_recordView = (TextView) headerView.findViewById(R.id.clear_record);

        ImageView set_upView = (ImageView) headerView.findViewById(R.id.set_up);
        TextView my_accountView = (TextView) headerView.findViewById(R.id.my_account);
        EpinGalleryView layout = (EpinGalleryView) headerView.findViewById(R.id.epin_layout);
        ImageView message_centerView = (ImageView) headerView.findViewById(R.id.message_center);
        LinearLayout collectionLayout = (LinearLayout) headerView.findViewById(R.id.collection);
        LinearLayout followLayout = (LinearLayout) headerView.findViewById(R.id.follow);
        LinearLayout allOrderLayout = (LinearLayout) headerView.findViewById(R.id.all_order);
        LinearLayout pendingLayout = (LinearLayout) headerView.findViewById(R.id.pending_payment);
        LinearLayout deliverLayout = (LinearLayout) headerView.findViewById(R.id.deliver_goods);
        LinearLayout receipLayout = (LinearLayout) headerView.findViewById(R.id.receip_goods);
        LinearLayout waitCommentLayout = (LinearLayout) headerView.findViewById(R.id.wait_comment);
        LinearLayout return_goodsLayout = (LinearLayout) headerView.findViewById(R.id.return_goods);
        LinearLayout myrecordLayout = (LinearLayout) headerView.findViewById(R.id.myrecord);
        LinearLayout member_poi_layout = (LinearLayout) headerView.findViewById(R.id.member_poi_layout);
        member_poi_layout.setOnClickListener(onClickListener2);


        set_upView.setOnClickListener(onClickListener);
        my_accountView.setOnClickListener(onClickListener);
        message_centerView.setOnClickListener(onClickListener);
        collectionLayout.setOnClickListener(onClickListener);
        followLayout.setOnClickListener(onClickListener);
        myrecordLayout.setOnClickListener(onClickListener);
        allOrderLayout.setOnClickListener(onClickListener);
        pendingLayout.setOnClickListener(onClickListener);
        deliverLayout.setOnClickListener(onClickListener);
        receipLayout.setOnClickListener(onClickListener);
        waitCommentLayout.setOnClickListener(onClickListener);
        return_goodsLayout.setOnClickListener(onClickListener);
        clear_recordView.setOnClickListener(onClickListener);

        RelativeLayout helpLayout = (RelativeLayout) headerView.findViewById(R.id.helpview);
        LinearLayout myall_accountLayout = (LinearLayout) headerView.findViewById(R.id.myall_account);
        LinearLayout cash_accountLayout = (LinearLayout) headerView.findViewById(R.id.cash_account);
        LinearLayout member_poiLayout = (LinearLayout) headerView.findViewById(R.id.member_poi);
        LinearLayout bankLayout = (LinearLayout) headerView.findViewById(R.id.bank);
        LinearLayout electronic_cardLayout = (LinearLayout) headerView.findViewById(R.id.electronic_card);
        LinearLayout account_safeLayout = (LinearLayout) headerView.findViewById(R.id.account_safe);
        LinearLayout address_manageLayout = (LinearLayout) headerView.findViewById(R.id.address_manage);
        LinearLayout contact_usLayout = (LinearLayout) headerView.findViewById(R.id.contact_us);


        // Account and service entries go to onClickListener2, while order, history and header-icon
        // entries go to onClickListener.
        myall_accountLayout.setOnClickListener(onClickListener2);
        cash_accountLayout.setOnClickListener(onClickListener2);
        member_poiLayout.setOnClickListener(onClickListener2);
        bankLayout.setOnClickListener(onClickListener2);
        electronic_cardLayout.setOnClickListener(onClickListener2);
        address_manageLayout.setOnClickListener(onClickListener2);
        contact_usLayout.setOnClickListener(onClickListener2);
        account_safeLayout.setOnClickListener(onClickListener2);
        helpLayout.setOnClickListener(onClickListener2);

        // Binds the header views that handlePersonMessage fills. Some of these ids are looked up
        // again here.
        initSubView(headerView);

        // Hands this fragment to the browsing-history gallery. The clear_record confirmation later
        // finds this same view by id to empty it.
        layout.initView(this);


    }

    /**
     * Handles account and service entries. Both myall_account and cash_account open the cash
     * account screen, and member_poi_layout opens nothing, it only shows a toast.
     */
    View.OnClickListener onClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.myall_account:
                    launch(true, FragmentClasses.cashAccountFragment);
                    break;
                case R.id.cash_account:
                    launch(true, FragmentClasses.cashAccountFragment);
                    break;
                case R.id.member_poi:
                    launch(true, FragmentClasses.epinGoldDetailFragment);
                    break;
                case R.id.bank:
                    launch(true, FragmentClasses.electronicCardCenterFragment);
                    break;
                case R.id.account_safe:
                    launch(true, FragmentClasses.accountFragment);
                    break;
                case R.id.contact_us:
                    launch(true, FragmentClasses.contactCustomerFragment);
                    break;
                case R.id.address_manage:
                    // Both flags are put as false before the address manager is launched.
                    put("selectAddress", false);
                    put("isBroacast", false);
                    launch(true, FragmentClasses.addressManagerFragment);
                    break;
                case R.id.member_poi_layout:
                    ToastUtils.showToast(BaseActivity.getActivity(),"敬请期待");
                    break;
                case R.id.helpview:
                    launch(true, FragmentClasses.helpCenterFragment);
                    break;

            }
        }
    };
    /**
     * Handles order, history and header-icon entries. The four order entries all open
     * orderCenterFragment and differ only in the viewPage value put before launch: 0 for all
     * orders, 1 pending payment, 2 deliver, 3 receip.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.return_goods:

                    launch(true, FragmentClasses.returnGoodsFragment);
                    break;

                case R.id.collection:
                    launch(true, FragmentClasses.myCollectionFragment);
                    break;
                case R.id.follow:
                    launch(true, FragmentClasses.followFragment);
                    break;
                case R.id.myrecord:
                    launch(true, FragmentClasses.myRecordFragment);
                    break;
                case R.id.pending_payment:
                    put("viewPage",1);
                    launch(true, FragmentClasses.orderCenterFragment);
                    break;
                case R.id.deliver_goods:
                    put("viewPage",2);
                    launch(true, FragmentClasses.orderCenterFragment);
                    break;
                case R.id.receip_goods:
                    put("viewPage",3);
                    launch(true, FragmentClasses.orderCenterFragment);
                    break;
                case R.id.wait_comment:
                    launch(true, FragmentClasses.commentFragment);
                    break;
                case R.id.all_order:
                    put("viewPage",0);
                    launch(true, FragmentClasses.orderCenterFragment);
                    break;
                case R.id.set_up:
                    Log.w("gg","---set_up-------------");
                    launch(true, FragmentClasses.setUpFragment);
                    break;
                case R.id.message_center:
                    // Only calls NetHttpRequestManager.rgistIm with the stored uid and a null
                    // second argument. This case launches no screen.
                    NetHttpRequestManager.rgistIm(PrefsUtil.getPrefs("epinUser").getString("uid",""),null);

                    break;
                case R.id.my_account:
                    put("test","testdata");
                    launch(true, FragmentClasses.useMessageFragment);
                    break;
                case R.id.clear_record:
                    // The records are cleared only when the user picks the confirm button in the
                    // dialog.
                    DialogView.showRechargeConfirmDialog(BaseActivity.getActivity(), "确定清空记录么?", "取消", "确定", new DialogView.DialogListener() {
                        @Override
                        public void sureButton() {
                            // Wipes the stored product history, then zeroes the count label and
                            // empties the gallery, so the header matches the now empty store
                            // without another request.
                            new ProductHistoryDao(BaseActivity.getActivity()).clearAll();
                            myrecord_countView.setText("0");
                            ((EpinGalleryView) clear_recordView.getRootView().findViewById(R.id.epin_layout)).clear();
                        }
                    });
                    break;
            }

        }
    };

    /**
     * Sends the same request as bestRefresh. The request carries an empty page value, so the same
     * list is asked for again.
     */
    private void loadMoreData() {
        initBestData(EpinApplication.CITY_NAME);
    }

    //刷新数据
    private void bestRefresh() {
        // Calls the adapter's refresh before reloading, a step loadMoreData skips.
        listGridAdapter.refresh();
        initBestData(EpinApplication.CITY_NAME);
    }

    private void initSubView(View view) {
        nameTextView = (TextView) view.findViewById(R.id.name);
        save_numView = (TextView) view.findViewById(R.id.save_num);
        follow_numView = (TextView) view.findViewById(R.id.follow_num);
        pending_view = (TextView) view.findViewById(R.id.pending_view);
        receip_goods_view = (TextView) view.findViewById(R.id.receip_goods_view);
        wait_comment_view = (TextView) view.findViewById(R.id.wait_comment_view);
        return_goods_view = (TextView) view.findViewById(R.id.return_goods_view);
        balanceTextView = (TextView) view.findViewById(R.id.balance_view);
        integralView = (TextView) view.findViewById(R.id.integral);
        card_numView = (TextView) view.findViewById(R.id.card_num);
        back_nowView = (TextView) view.findViewById(R.id.back_now);


    }


    private void initBestData(String region) {
        // IsShowProgressDialog is a static flag on OkHttpClientManager that every request shares.
        // It is set right before each postAsyn, so this call shows the progress dialog.
        OkHttpClientManager.IsShowProgressDialog = true;
        Map<String, String> params = new HashMap<>();
        // The body is one JSON string under the form field json, with empty type and page and with
        // region taken from EpinApplication.CITY_NAME.
        JSONObject data = new JSONObject();
        try {
            data.put("type", "");
            data.put("page", "");
            data.put("region", region);

            params.put("json", data.toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkHttpClientManager.postAsyn("home/index", new OkHttpClientManager.ResultCallback<DataHomeProduct>() {
            @Override
            public void onResponse(DataHomeProduct dataHomeBackTwo) {
                handleHomeProduct(dataHomeBackTwo);
            }

            public void handleHomeProduct(DataHomeProduct dataHomeBackTwo) {
                // A null response or a missing best list hides the label and leaves the grid's
                // current data in place.
                if (dataHomeBackTwo != null && dataHomeBackTwo.getBest() != null) {
                    listGridAdapter.setData(dataHomeBackTwo.getBest());
                    tuijianView.setVisibility(View.VISIBLE);
                }else {
                    tuijianView.setVisibility(View.GONE);
                }

            }
        }, params);

    }

    private void getPersonMessage(boolean isShow) {

        // Passes the caller's choice to the shared progress flag: true from onCreateView, false
        // from onHiddenChanged.
        OkHttpClientManager.IsShowProgressDialog = isShow;
        Map<String, String> params = new HashMap<String, String>();
        JSONObject json = new JSONObject();

        try {
            // The only value sent is the current session from SessionUtil.
            json.put("session", SessionUtil.getSession());
            params.put("json", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/index", new OkHttpClientManager.ResultCallback<DataPersonMessage>() {
            @Override
            public void onResponse(DataPersonMessage dataPersonMessage) {
                handlePersonMessage(dataPersonMessage);
            }

            public void handlePersonMessage(DataPersonMessage dataPersonMessage) {

                // Seeds the ticker. On each refresh money restarts from the server's now_lixi, and
                // step_money becomes the per-tick increment.
                money = dataPersonMessage.getJixi().getNow_lixi();
                step_money = dataPersonMessage.getJixi().getJixi_step();

                // Each label gets the matching value from the info, order or money_info part of
                // the response.
                nameTextView.setText(dataPersonMessage.getInfo().getNick_name());
                save_numView.setText(dataPersonMessage.getOrder().getCollect());
                follow_numView.setText(dataPersonMessage.getOrder().getStore());
                pending_view.setText(dataPersonMessage.getOrder().getWill_pay());
                receip_goods_view.setText(dataPersonMessage.getOrder().getConfirmed());
                wait_comment_view.setText(dataPersonMessage.getOrder().getNot_envaluated());
                return_goods_view.setText(dataPersonMessage.getOrder().getReturn_order());
                balanceTextView.setText(dataPersonMessage.getMoney_info().getBalance());
                integralView.setText(dataPersonMessage.getMoney_info().getEpin_gold());
                card_numView.setText(dataPersonMessage.getMoney_info().getEcard());

                // Accrual is shown with a ¥ prefix, while the other money figures are shown as
                // returned.
                back_nowView.setText("¥" + dataPersonMessage.getMoney_info().getAccrual());

                // The history count comes from the local ProductHistoryDao, not from the response.
                // Appending "" turns it into a String for setText.
                myrecord_countView.setText(new ProductHistoryDao(BaseActivity.getActivity()).count2() + "");


                // A response can arrive after onDestroyView. Returning here stops a new Timer from
                // starting once the view is gone, since onDestroyView has already cancelled the
                // old one.
                if (getView() == null) {
                    return;
                }
                // only one ticker may run, otherwise the counter speeds up on every refresh
                if (timer != null) {
                    timer.cancel();
                }
                // A cancelled Timer cannot accept new tasks, so a fresh one is built each time.
                timer = new Timer();

                // The first tick comes after 1000 ms, then every 100 ms with fixed delay. The task
                // runs on the Timer's own thread, so it only posts message 1 to handler and never
                // touches views.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }, 1000, 100);

            }
        }, params);
    }

    /**
     * Receives the ticks posted by the TimerTask. It is built with the no-argument Handler
     * constructor, so it runs on the looper of the thread that created the fragment.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Example: money 2.5 and step_money 0.0001 give 2.5001 after one tick and 2.501
                // after ten ticks, about one second.
                money = money + step_money;

                BaseActivity.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The pattern pads to at least six integer digits and always eight
                        // decimals, so 2.5001 shows as "000002.50010000 元". runOnUiThread makes
                        // the text update happen on the main thread.
                        back_cashView.setText((new DecimalFormat("#000000.00000000" ).format(money))+" 元");
                    }
                });
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling here stops ticks that would keep writing into back_cashView after its view is
        // gone. A later profile response is stopped by the getView check before it can create
        // another Timer.
        if (timer != null){
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

}
