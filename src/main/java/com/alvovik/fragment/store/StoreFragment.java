/*
 * Shows one shop's page: a header with logo, name, follower count and follow button, above a
 * two-column product list that the server supplies one page at a time. onCreateView first reads
 * the shop id from the "ru_id" value passed in through get, and the user id and name from the
 * "epinUser" prefs, because both requests send them. getStoreData fills the header and keeps the
 * returned DataStore and isCollect, which the click handler then uses for following, shop details,
 * phone and chat. Pull-down resets page to 1 and clears the adapter. Pull-up advances page, and
 * both directions load through getStoreProd.
 */
package com.alvovik.fragment.store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.EpinApplication;
import com.alvovik.R;
import com.alvovik.adapter.StoreGridAdapter;
import com.alvovik.model.data.brach.DataSearchGoods;
import com.alvovik.model.data.brach.DataStore;
import com.alvovik.net.NetHttpRequestManager;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺Fragment
 */
public class StoreFragment extends BaseFragment {

    /**
     * Captured in onCreateView and used only for the missing-phone toast.
     */
    private Context context;
    private EditText inputSearch;
    private ImageView searchBack, ivMessage;
    private LinearLayout homeAreaLayout, storeDetailsLayout, storeClassifyLayout, storeIMLayout, storeTitleLayout;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * storeId is fixed when the view is created, while userId is re-read each time the fragment is
     * shown again, so a login made elsewhere is sent with the next header request.
     */
    String storeId, userId;
    private DataStore dataStores;
    /**
     * True when the server reported gaze_status "0" (not followed), false for any other non-empty
     * status, and flipped locally on every follow tap once logged in.
     */
    private boolean isCollect;
    private StoreGridAdapter listGridAdapter;
    private ListView lv;
    private TextView tvSure, storeName, storeCollectNum, storeCollect;
    private ImageView storePic;
    /**
     * The last product page requested, starting at 1.
     */
    private int page = 1;
    private String username;

    /**
     * On becoming visible again, the header is reloaded only when a username is stored.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // userId is refreshed before getStoreData so the returned follow status belongs to the
            // current user.
            userId = PrefsUtil.getPrefs("epinUser").getString("uid", "");
            if (!StringUtil.isEmpty(PrefsUtil.getPrefs("epinUser").getString("username", ""))) {
                getStoreData();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        storeId = (String) get("ru_id");
        username = PrefsUtil.getPrefs("epinUser").getString("username", "");
        userId = PrefsUtil.getPrefs("epinUser").getString("uid", "");
        // Views must exist before getStoreData, whose callback writes into the header, and before
        // initListener, which attaches to them.
        View view = initView();
        getStoreData();
        initListener();
        return view;
    }

    private View initView() {
        View view = View.inflate(getContext(), R.layout.fragment_store, null);
        homeAreaLayout = (LinearLayout) view.findViewById(R.id.ll_home_area);
        searchBack = (ImageView) view.findViewById(R.id.iv_search_back);
        inputSearch = (EditText) view.findViewById(R.id.et_input_search);
        ivMessage = (ImageView) view.findViewById(R.id.iv_message);
        tvSure = (TextView) view.findViewById(R.id.search_sure);
        storeDetailsLayout = (LinearLayout) view.findViewById(R.id.ll_store_details_layout);
        storeClassifyLayout = (LinearLayout) view.findViewById(R.id.ll_store_classify_layout);
        storeIMLayout = (LinearLayout) view.findViewById(R.id.ll_store_im_layout);

        //初始化状态
        homeAreaLayout.setVisibility(View.GONE);
        searchBack.setVisibility(View.VISIBLE);
        ivMessage.setVisibility(View.GONE);
        tvSure.setVisibility(View.VISIBLE);
        //设置搜索文本框的提示语
        inputSearch.setHint("店铺商品搜索");

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
        // BOTH turns on pull-down for refresh and pull-up for the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflating against the list with attachToRoot false resolves the header's attributes
        // without adding it. Its params are then replaced with AbsListView.LayoutParams, which a
        // ListView header needs.
        View topView = BaseActivity.getActivity().getLayoutInflater().inflate(R.layout.include_my_store_title_layout, pullToRefreshListView, false);
        storeTitleLayout = (LinearLayout) topView.findViewById(R.id.ll_my_store_title_layout);
        storePic = (ImageView) topView.findViewById(R.id.iv_store_pic);
        storeName = (TextView) topView.findViewById(R.id.tv_store_name);
        storeCollectNum = (TextView) topView.findViewById(R.id.tv_store_collect);
        storeCollect = (TextView) topView.findViewById(R.id.tv_store_click_collect);
        //init
        storeTitleLayout.setBackgroundResource(R.mipmap.bg_dianpu);
        storeName.setTextColor(getContext().getResources().getColor(R.color.white));
        storeCollectNum.setTextColor(getContext().getResources().getColor(R.color.white));
        storeCollect.setVisibility(View.VISIBLE);
        topView.setLayoutParams(params);
        lv = pullToRefreshListView.getRefreshableView();
        // On older Android versions a header view must be added before setAdapter, which is why it
        // comes before the adapter is set below.
        lv.addHeaderView(topView);
        listGridAdapter = new StoreGridAdapter(BaseActivity.getActivity(), this);
        listGridAdapter.setColNum(2);
        pullToRefreshListView.setAdapter(listGridAdapter);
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
        // Starting a refresh here shows the indicator and, through the listener above, loads the
        // first product page.
        pullToRefreshListView.setRefreshing();
        return view;
    }

    private void refresh() {
        // page goes back to 1 and the adapter is cleared before the request, so the new first page
        // does not mix with old rows.
        page = 1;
        listGridAdapter.refresh();
        getStoreProd(page);
    }

    private void loadMoreData() {
        // Incremented before the request, so from page 1 a pull-up asks for page 2 with the same
        // size of 12.
        page++;
        getStoreProd(page);
    }

    private void initListener() {
        searchBack.setOnClickListener(onClickListener);//返回
        storeCollect.setOnClickListener(onClickListener);//关注
        storeDetailsLayout.setOnClickListener(onClickListener);//店铺详情
        storeClassifyLayout.setOnClickListener(onClickListener);//店铺电话
        storeIMLayout.setOnClickListener(onClickListener);//在线咨询
        inputSearch.setOnFocusChangeListener(new onMySearchFocusChangeListener());
    }

    //店铺缩略信息
    private void getStoreData() {
        // The server receives one form field, "json", holding the whole request as a JSON string.
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("ru_id", storeId);
            json.put("province_id", EpinApplication.CITY_NAME_ID);
            json.put("user_id", userId);
            params.put("json", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // OkHttpClientManager parses the "store/index" response into a DataStore and delivers it
        // to onResponse.
        OkHttpClientManager.postAsyn("store/index", new OkHttpClientManager.ResultCallback<DataStore>() {

            @Override
            public void onResponse(DataStore store) {
                bindStore(store);
            }

            public void bindStore(DataStore store) {
                // Kept for the click handler, whose details, phone and chat cases do nothing until
                // this is set.
                dataStores = store;
                Log.w("gg", "----------dataStores---------" + dataStores.toString());
                Log.w("gg", "----------user_id---------" + userId);
                // A null or empty gaze_status leaves the button text and isCollect unchanged.
                if (store.getGaze_status() != null && !store.getGaze_status().equals("")) {
                    // Any value other than "0" counts as followed, so isCollect becomes false.
                    if (!store.getGaze_status().equals("0")) {
                        storeCollect.setText("已关注");
                        storeCollect.setTextColor(getContext().getResources().getColor(R.color.white));
                        storeCollect.setBackgroundResource(R.drawable.store_collect_shape);
                        isCollect = false;
                        Log.d("gg", "--------已关注------" + store.getGaze_status());
                    } else {
                        storeCollect.setText("关注");
                        storeCollect.setBackgroundResource(R.drawable.store_uncollect_shape);
                        storeCollect.setTextColor(getResources().getColor(R.color.ec5151));
                        isCollect = true;
                        Log.d("gg", "--------取消关注------" + store.getGaze_status());
                    }
                }

                ImageLoader2.load(storePic, store.getShop_logo(), R.mipmap.product_icon);
                storeName.setText(store.getShop_name());
                // The count is shown with the "人关注" suffix, and the details click strips it again.
                storeCollectNum.setText(store.getCount_gaze() + "人关注");
            }
        }, params);
    }

    //店铺商品列表
    private void getStoreProd(final int pageNum) {
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("ru_id", storeId);
            json.put("page", pageNum);
            // Fixed page size of 12 items.
            json.put("size", 12);
            params.put("json", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // pageNum is final, so the callback binds the page it asked for even if page has moved on
        // since.
        OkHttpClientManager.postAsyn("store/getlist", new OkHttpClientManager.ResultCallback<List<DataSearchGoods>>() {

            @Override
            public void onResponse(List<DataSearchGoods> list) {
                bindProducts(list);
            }

            public void bindProducts(List<DataSearchGoods> list) {
                listGridAdapter.setData(list, pageNum);
                // Ends the indicator for either pull direction once the list is handed to the
                // adapter.
                pullToRefreshListView.onRefreshComplete();
            }
        }, params);
    }


    private void call(String phone) {
        // ACTION_CALL dials directly rather than opening the dialer, and needs the CALL_PHONE
        // permission.
        startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone)));
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_search_back://返回
                    popStack();
                    break;
                case R.id.tv_store_click_collect://关注
                    // Login is checked against prefs at click time, and an empty username opens
                    // the login fragment instead.
                    String uName = PrefsUtil.getPrefs("epinUser").getString("username", "");
                    if (uName.equals("") || uName.isEmpty()) {
                        launch(true, FragmentClasses.loginFragment);
                    } else {
                        if (isCollect) {
                            SessionUtil.toggleCollect(storeId, storeCollect, storeCollectNum, isCollect);
                        } else {
                            SessionUtil.toggleCollect(storeId, storeCollect, storeCollectNum, isCollect);
                        }
                        // The local flag is flipped right after the toggle call, so the next tap
                        // sends the opposite state.
                        isCollect = !isCollect;
                    }
                    break;
                case R.id.ll_store_details_layout://店铺详情
                    if (dataStores == null) {
                        break;
                    }
                    // Copies the displayed count back into the DataStore, for example "15人关注"
                    // becomes "15", so the details page sees counts changed by follow taps.
                    dataStores.setCount_gaze(storeCollectNum.getText().toString().replace("人关注", ""));
                    // Turns isCollect back into a status: false gives "1" (followed) and true
                    // gives "0", matching how bindStore set it.
                    if (!isCollect) {
                        dataStores.setGaze_status("1");
                    } else {
                        dataStores.setGaze_status("0");
                    }
                    // Both values are handed to the details fragment through put before it is
                    // launched.
                    put("storedetails", dataStores);
                    put("isCollect", isCollect);
                    launch(true, FragmentClasses.storeDetailsFragment);
                    break;
                case R.id.ll_store_classify_layout://拨打店铺电话
                    if (dataStores == null) {
                        break;
                    }
                    // Only a null number shows the toast; any other string, empty included, is
                    // passed to the dialer.
                    if (dataStores.getShop_tel() != null) {
                        call(dataStores.getShop_tel());
                    } else {
                        ToastUtils.showToast(context, "没有店铺电话");
                    }
                    break;
                case R.id.ll_store_im_layout://在线咨询
                    String userName = PrefsUtil.getPrefs("epinUser").getString("username", "");
                    if (userName.equals("") || userName.isEmpty()) {
                        launch(true, FragmentClasses.loginFragment);
                    } else {
                        if (dataStores == null) {
                            break;
                        }
                        // 先给IM注册
                        String userId = PrefsUtil.getPrefs("epinUser").getString("uid", "");
                        NetHttpRequestManager.rgistIm(userId, dataStores.getRu_id());
                    }
                    break;
            }
        }
    };

    private final class onMySearchFocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Focusing the box opens the search fragment instead of typing in place.
                launch(true, FragmentClasses.searchFragment);
            }
        }
    }
}
