/*
 * Builds the home screen as a pull-to-refresh list: a header holding a top banner view, pre-sale
 * views and two product grids, followed by a two-column feed loaded page by page. When isSearch is
 * set, creating the view loads header data for the current city from home/index. That response
 * supplies the banner image and flipper that the scroll fade and onPause/onResume rely on. Pulling
 * down resets page to 1 and reloads the feed, reaching the last item requests the next page, and a
 * local broadcast carrying a chosen city updates the shared city fields and reloads the header.
 */
package com.alvovik.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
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
import android.widget.ViewFlipper;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.EpinApplication;
import com.alvovik.R;
import com.alvovik.adapter.ListGridAdapter;
import com.alvovik.model.HomeLove;
import com.alvovik.model.data.response.DataHomeAllProduct;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.ToastUtils;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.view.HomeTopView;
import com.alvovik.view.MainProductItemGridView;
import com.alvovik.view.homeView.presell.HomePreSellTop;
import com.alvovik.view.homeView.presell.HomePreSellView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because of the constructor that takes a MainFragment3. The empty
 * constructor leaves mainFragment3 null, and the field is only read when initView builds the list
 * adapter.
 */
@SuppressLint("ValidFragment")
public class HomeFragment2 extends BaseFragment {
    private Context context;
    private HomeTopView homeTopView;
    private View headView;
    private TextView tvNewSellTitle,tvArea;
    /**
     * Gates the header request in onCreateView, so a view rebuilt while the fragment survives
     * triggers a fresh home/index load only after onDestroyView has set this back to true.
     */
    private boolean isSearch = true;
    private View homeView;
    private LinearLayout inputLayout;
    private EditText inputSearch;
    private ViewFlipper homeViewFlipper;
    private ListGridAdapter listGridAdapter;
    private ListView lv;
    private MainProductItemGridView hotProductView, newProductView;
    private PullToRefreshListView pullToRefreshListView;
    private LinearLayout llTitleLayout,backTop;
    /**
     * Status bar height in pixels, or -1 if the reflective lookup failed. The scroll listener adds
     * it to the negated header top so that onTop is measured from the status bar line.
     */
    private int statusHeight;
    /**
     * Last feed page requested: refresh sets it to 1, loadMoreData adds one, and an empty later
     * page steps it back.
     */
    private int page=1;
    /**
     * Sent as the type field of every feed request and never changed in this class.
     */
    private String type="hot";
    private MainFragment3 mainFragment3;
    private HomePreSellTop homePreSellTop;
    private HomePreSellView homePreSellView;
    private ImageView ivMessage,ivSearchPic;

    public HomeFragment2() {
    }

    public HomeFragment2(MainFragment3 mainFragment3) {
        this.mainFragment3=mainFragment3;
    }
    public static HomeFragment2 newInstance(MainFragment3 mainFragment3) {
        HomeFragment2 homeFragment=new HomeFragment2(mainFragment3);
        return homeFragment;
    }
    /**
     * Runs when the fragment is shown again. If the epinUser preferences hold a non-empty
     * username, it sends a cart_num local broadcast; being hidden, or having no saved user, sends
     * nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            String username= PrefsUtil.getPrefs("epinUser").getString("username","");
            if (StringUtil.isNotEmpty(username)){
            	Intent intent=new Intent();
        		intent.setAction("com.alvovik.cart_num");
        		LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
            }
        }
    }
    /**
     * Order matters: context must be set before initView inflates with it, and initView must run
     * before initData and initListener because both use the views it looks up. Receiver
     * registration happens on every view creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        statusHeight = getStatusHeight(BaseActivity.getActivity());
        View homeView = initView();
        if (isSearch) {
            initData(EpinApplication.CITY_NAME);
        }
        initListener();
        registBroadCastBackCity();
        return homeView;
    }

    /**
     * Reads the status_bar_height id from the platform's internal R$dimen class by reflection,
     * then converts it to pixels for the given context. Any exception is printed and -1 is
     * returned.
     */
    public static int getStatusHeight(Context context) {
        int statusHeight = -1;
        try {
            Class clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    private View initView() {
        homeView = View.inflate(context,
                R.layout.fragment_hometwo, null);
        llTitleLayout = (LinearLayout) homeView.findViewById(R.id.home_search_title);
        LinearLayout llArea = (LinearLayout) homeView.findViewById(R.id.ll_home_area);
        backTop = (LinearLayout) homeView.findViewById(R.id.ll_article_detail_back_top);
        tvArea=(TextView) homeView.findViewById(R.id.tv_home_area);
        ivMessage = (ImageView) homeView.findViewById(R.id.iv_message);
        ivSearchPic = (ImageView) homeView.findViewById(R.id.iv_search_title_pic);
        inputSearch = (EditText) homeView.findViewById(R.id.et_input_search);
        inputLayout = (LinearLayout) homeView.findViewById(R.id.inputtext);
        pullToRefreshListView = (PullToRefreshListView) homeView.findViewById(R.id.refreshListView);
        // Only pull-down refresh is enabled; paging comes from the last-item-visible listener,
        // which is why onPullUpToRefresh does nothing.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        AbsListView.LayoutParams layoutParams1 = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        // Inflated with the list as layout parent but not attached, then added as a list header so
        // the banner, pre-sale and grid views scroll with the feed.
        View headerView = BaseActivity.getActivity().getLayoutInflater().inflate(R.layout.include_main_home_top, pullToRefreshListView, false);
        tvNewSellTitle = (TextView) headerView.findViewById(R.id.text);
        homeTopView = (HomeTopView)headerView.findViewById(R.id.top_view);
        homePreSellTop = (HomePreSellTop)headerView.findViewById(R.id.home_pre_sell_top_view);
        homePreSellView = (HomePreSellView)headerView.findViewById(R.id.home_pre_sell_view);
        newProductView = (MainProductItemGridView) headerView.findViewById(R.id.new_product);
        hotProductView = (MainProductItemGridView) headerView.findViewById(R.id.hot_product);
        headerView.setLayoutParams(layoutParams1);
        lv = pullToRefreshListView.getRefreshableView();
        // The header is added before the adapter is set, which older ListView versions require.
        lv.addHeaderView(headerView);
        listGridAdapter = new ListGridAdapter(BaseActivity.getActivity(),mainFragment3);
        listGridAdapter.setColNum(2);
        pullToRefreshListView.setAdapter(listGridAdapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // The title bar is hidden while a pull is in progress and shown again when refreshing
        // starts manually or the view resets; any other state leaves its visibility as it was.
        pullToRefreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                Log.w("gg","---------MANUAL_REFRESHING--------"+state);
                if(state.equals(PullToRefreshBase.State.MANUAL_REFRESHING)||state.equals(PullToRefreshBase.State.RESET)){
                    llTitleLayout.setVisibility(View.VISIBLE);
                }
                if(state.equals(PullToRefreshBase.State.PULL_TO_REFRESH)||state.equals(PullToRefreshBase.State.RELEASE_TO_REFRESH)){
                    llTitleLayout.setVisibility(View.GONE);
                }
            }
        });
        pullToRefreshListView.setRefreshing();
        // Each time the list end comes into view, the next page is requested with the progress
        // dialog turned off.
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadMoreData();
                Log.w("gg","--------加载更多--------加载更多");
            }
        });
        ivMessage.setVisibility(View.VISIBLE);
        llArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launch(true, BaseFragment.FragmentClasses.cityPickerFragment);
            }
        });
        return homeView;
    }
    /**
     * Installed only from the header data callback, because headView is obtained from homeTopView
     * there; each city reload installs a new listener in place of the previous one.
     */
    private void headListViewListener() {
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int[] location = new int[2];
                headView.getLocationOnScreen(location);
                // How far the banner image top has scrolled above the status bar line. With
                // statusHeight 50 and the image at screen y -150, onTop is 200.
                int onTop = -location[1] + statusHeight;
                int headHeight = headView.getHeight();
                if (headView != null&&headHeight>0) {
                    // fade the title bar in while the header scrolls out of view
                    if (onTop < 0) {
                        // mutate() gives the title background its own drawable state, so changing
                        // its alpha does not change other views sharing that drawable.
                        llTitleLayout.getBackground().mutate().setAlpha(0);
                        backTop.setVisibility(View.GONE);
                    } else if (onTop < headHeight) {
                        // Maps scroll progress onto alpha 0 to 255. With onTop 200 and headHeight
                        // 400, 0.5 * 255 = 127.5 is truncated to 127.
                        int currentHeadHeightPercent = (int) (new Float(onTop) / new Float(headHeight) * 255);
                        llTitleLayout.getBackground().mutate().setAlpha(currentHeadHeightPercent);
                        backTop.setVisibility(View.GONE);
                    } else {
                        // Once the banner has fully scrolled past, the search input gets its
                        // alternate background, the title bar is fully opaque, and the back-to-top
                        // button appears.
                        inputLayout.setBackgroundResource(R.mipmap.icon_home_search_pic);
                        llTitleLayout.getBackground().mutate().setAlpha(255);
                        backTop.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    private void initListener() {
        inputSearch.setOnFocusChangeListener(new onMySearchFocusChangeListener());
        backTop.setOnClickListener(new onMyClickListener());
        ivMessage.setOnClickListener(new onMyClickListener());
    }

    /**
     * Clears the adapter before requesting page 1 and turns on OkHttpClientManager's static
     * progress-dialog flag; loadMoreData turns the flag off so paging shows no dialog.
     */
    private void refresh() {
        page=1;
        listGridAdapter.refresh();
        OkHttpClientManager.IsShowProgressDialog=true;
        getMyLoveProd(page);
    }

    private void loadMoreData(){
        page=page+1;
        OkHttpClientManager.IsShowProgressDialog=false;
        getMyLoveProd(page);
    }

    /**
     * Also starts the hot-word request. The body is a single form field named json holding
     * {"region": city}; a JSONException is only printed, and the post then goes out without that
     * field.
     */
    private void initData(final String city_name) {
        getHotWords();
        Map<String,String> params=new HashMap<String, String>();
        JSONObject js=new JSONObject();
        try {
            js.put("region", city_name);
            params.put("json",js.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        OkHttpClientManager.IsShowProgressDialog=true;
        OkHttpClientManager.postAsyn("home/index",new OkHttpClientManager.ResultCallback<DataHomeAllProduct>() {
            @Override
            public void onResponse(DataHomeAllProduct data) {
                handleHomeData(data);
            }
            public void handleHomeData(DataHomeAllProduct data) {
                // The region id from the response's city info is saved under province_id through
                // the inherited put.
                String province_id =data.getArea().getCity_info().getRegion_id();
                put("province_id",province_id );
                // The banner and both pre-sale views are filled from the same response and given
                // this fragment.
                homeTopView.init(data,HomeFragment2.this);
                homePreSellView.initPreSell(HomeFragment2.this,data);
                homePreSellTop.initPreSell(HomeFragment2.this,data);
                // headView and homeViewFlipper exist only from here on. Until the first response
                // arrives, the scroll fade cannot be installed and pausing or resuming does not
                // touch the flipper.
                headView =  homeTopView.getImage();
                homeViewFlipper = (ViewFlipper)homeTopView.getViewFlipper();
                headListViewListener();
                // Cleared after the home data is handled. It is set again when the view is
                // destroyed, so a rebuilt view reloads it.
                isSearch = false;
            }
        },params);
    }

    /**
     * Posts type, page and the current EpinApplication.CITY_NAME to home/index and expects a list
     * of HomeLove. The callback uses the captured page argument, which can differ from the field
     * if another request changed it in the meantime.
     */
    public void getMyLoveProd(final int page) {
        Map<String,String> params=new HashMap<String, String>();
        JSONObject js=new JSONObject();
        try {
            js.put("type",type);
            js.put("page",page);
            js.put("region", EpinApplication.CITY_NAME);
            params.put("json",js.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("home/index",new OkHttpClientManager.ResultCallback<List<HomeLove>>() {
            @Override
            public void onResponse(List<HomeLove> data_list) {
                // The adapter receives the page number together with the rows.
                listGridAdapter.setFirstData(data_list,page);
                // An empty later page means the list has run out, so the next load asks for it again.
                if ((data_list == null || data_list.size() == 0) && page > 1) {
                    // Example: pages 1 to 3 are loaded, loadMoreData sets page to 4, and the
                    // response is empty, so page becomes min(4, 3) = 3 and the next scroll to the
                    // end asks for 4 again. The min keeps a smaller value if a refresh has already
                    // reset page to 1.
                    HomeFragment2.this.page = Math.min(HomeFragment2.this.page, page - 1);
                }
                tvNewSellTitle.setText("好货先选");
                // Ends the pull indicator for both refresh and paging responses.
                pullToRefreshListView.onRefreshComplete();
            }
        },params);
    }

    /**
     * Chooses one hot word at random as the search hint and copies it to
     * EpinApplication.SEARCH_KEY_WARDS; a null or empty list leaves both as they were.
     */
    private void getHotWords() {
        OkHttpClientManager.postAsyn("search/index",
                new OkHttpClientManager.ResultCallback<List<String>>() {
                    @Override
                    public void onResponse(List<String> data) {
                        handleHotWords(data);
                    }

                    public void handleHotWords(List<String> list) {
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        Random r = new Random();
                        inputSearch.setHint(list.get(r.nextInt(list.size())));
                        EpinApplication.SEARCH_KEY_WARDS = (String) inputSearch.getHint();
                    }
                });
    }

    /**
     * 注册广播
     */
    public void registBroadCastBackCity() {
        // Unregistering first lets this run on every onCreateView without the same receiver being
        // registered twice.
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(mBroadcastReceiver);
        }
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.alvovik.back_city_fragment");
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * On a back_city_fragment broadcast, stores the city name and province id in EpinApplication's
     * static fields, shows a toast, updates the area label and reloads the header data for that
     * city. The feed already shown is not reloaded here; later feed pages read the new CITY_NAME.
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String backCity = intent.getStringExtra("backCity");
            String backProvinceId = intent.getStringExtra("province_id");
            EpinApplication.CITY_NAME = backCity;
            EpinApplication.CITY_NAME_ID = backProvinceId;
            ToastUtils.showToast(context, "已切换到:" + backCity);
            tvArea.setText(backCity);
            initData(backCity);
        }
    };

    /**
     * 销毁广播
     */
    @Override
    public void onDestroy() {
        // Registration is repeated for each new view but removed only when the fragment itself is
        // destroyed.
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(mBroadcastReceiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isSearch = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Banner flipping stops while the fragment is paused and restarts on resume, once header
        // data has supplied the flipper.
        if (homeViewFlipper != null) {
            homeViewFlipper.stopFlipping();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (homeViewFlipper != null) {
            homeViewFlipper.startFlipping();
        }
    }

    private final class onMySearchFocusChangeListener implements
            View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focusing the search box opens the search fragment rather than taking input on this
            // screen.
            if (hasFocus) {
                launch(true, BaseFragment.FragmentClasses.searchFragment);
            }
        }
    }

    private final class onMyClickListener implements
            View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_article_detail_back_top:
                    ListView actualListView = pullToRefreshListView.getRefreshableView();
                    // The back-to-top button switches stack-from-bottom on and then off again, so
                    // the list always ends with it off.
                    if (!actualListView.isStackFromBottom()) {
                        actualListView.setStackFromBottom(true);
                    }
                    actualListView.setStackFromBottom(false);
                    break;
                case R.id.iv_message:
                    // The message icon opens the message fragment; any other view id is ignored.
                    launch(true, BaseFragment.FragmentClasses.messageCententFragment);
                    break;
                default:
                    break;
            }
        }
    }
}
