/*
 * Shows one presale topic as a pull-to-refresh list of goods under a header that holds a banner
 * and a countdown. onCreateView builds the views, asks the server for the topic's times, and the
 * list's opening refresh loads page 1. Reaching the last row requests the next page into the same
 * adapter. The times reply sets the days, hours, minutes and seconds left. A background ticker
 * thread then posts a message each second to timeHandler, which counts those fields down and
 * writes them as two-digit text. isRun and ticker are the state that the thread and the handler
 * share.
 */
package com.alvovik.fragment.home.presell;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.alvovik.adapter.PreNewSellListAdapter;
import com.alvovik.model.data.response.DataHomePreNewSell;
import com.alvovik.model.data.response.HomeYouXuanGoods;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.view.HeaderTopView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyHomePresellListFragment extends BaseFragment {

    private Context context;
    /**
     * Not read anywhere in this class; the page size sent to the server is not set here.
     */
    private int page_count = 12;
    /**
     * Next page to request. refreshgrid resets it to 1, loadListMoreData advances it, and an empty
     * later page steps it back.
     */
    private int page = 1;
    private PullToRefreshGridView gv_prod;
    private String topic_id;
    private String topic_title;
    private String countDownTime;
    private ListView lv;
    private TextView newSellMinutes;
    private TextView newSellHour;
    private TextView newSellDay;
    private TextView newSellTitleTime;
    private TextView newSellSecond;

    private long mMouth;
    private long mDays;
    private long mHours;
    private long mMinutes;
    private long mSeconds;
    /**
     * Volatile because the ticker thread reads it in its loop while the main side writes it in
     * onDestroyView, in the handler and in startRun.
     */
    private volatile boolean isRun = true;
    /**
     * Holds the latest ticker thread. A thread whose reference has been replaced fails its loop
     * test and exits, so each call to startRun leaves one live ticker.
     */
    private volatile Thread ticker;

    /**
     * Server times are counted in seconds, so each unit is a number of seconds: a day is 86400.
     */
    long unitSecond=1;
    long unitMinute=unitSecond*60;
    long unitHour=unitMinute*60;
    long unitDay=unitHour*24;

    private long systemTimeLong;
    private long startTime;
    private long endTime;
    private long timeLong;
    private PullToRefreshListView pullToRefreshListView;
    private HeaderTopView headerTopView;
    private View preSellView;
    private PreNewSellListAdapter preNewSellListAdapter;
    private ImageView sellBannerPic;

    private RelativeLayout sellLayout;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The views are built before either request goes out, because both reply callbacks write
        // into them.
        context=getActivity();
        // The arguments are read through get and cast, so both must be Strings or null; topic_id
        // is sent with each request.
        topic_id= (String) get("topic_id");
        topic_title= (String) get("topic_title");
        View view=initPreSellView();
        getMyPreSellTime();
        initPreSellListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Ends the ticker loop. A thread that is asleep still wakes and posts one more tick before
        // it checks the flag.
        isRun = false;
        super.onDestroyView();
    }

    private View initPreSellView() {

        preSellView = View.inflate(context, R.layout.fragment_my_home_presell_list, null);
        headerTopView= (HeaderTopView) preSellView.findViewById(R.id.header_top);
        headerTopView.initView(topic_title,null,true);

        pullToRefreshListView= (PullToRefreshListView) preSellView.findViewById(R.id.refreshListView);
        // Only pull-down is enabled; paging comes from the last-item listener, which is why
        // onPullUpToRefresh is empty.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The header is inflated against the list for its layout params but not attached
            // (false), then given AbsListView params so the ListView can host it.
            View view = BaseActivity.getActivity().getLayoutInflater().inflate(
                    R.layout.include_fragment_home_presell_top_layout, pullToRefreshListView, false);
            view.setLayoutParams(params);


        lv = pullToRefreshListView.getRefreshableView();
        // The header is added before setAdapter; older ListView versions reject a header added
        // after the adapter is set.
        lv.addHeaderView(view);

        preNewSellListAdapter = new PreNewSellListAdapter(BaseActivity.getActivity(), this);
        preNewSellListAdapter.setColNum(2);
        pullToRefreshListView.setAdapter(preNewSellListAdapter);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshgrid();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
        // Puts the list into its refreshing state, which fires onPullDownToRefresh, so page 1
        // loads as soon as the view opens.
        pullToRefreshListView.setRefreshing();

        //加载更多
        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadListMoreData();
                Log.w("gg","--------加载更多--------加载更多");
            }
        });

        // These views come from the header layout, not from preSellView, so lookups go through the
        // header view.
        sellLayout= (RelativeLayout) view.findViewById(R.id.rl_presell_top_layout);
        sellBannerPic= (ImageView) view.findViewById(R.id.iv_pre_sell_banner);
        newSellTitleTime= (TextView) view.findViewById(R.id.tv_product_new_sell_time_title);
        newSellDay= (TextView) view.findViewById(R.id.tv_product_new_sell_day_time);
        newSellHour= (TextView) view.findViewById(R.id.tv_product_new_sell_hour_time);
        newSellMinutes= (TextView) view.findViewById(R.id.tv_product_new_sell_minute_time);
        newSellSecond= (TextView) view.findViewById(R.id.tv_product_new_sell_second_time);
        return preSellView;
    }

    private void initPreSellListener() {
        headerTopView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                // Back in the header bar leaves this screen through popStack.
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });
    }

    private void refreshgrid(){
        // The shared static flag is set to true for a full reload and to false for paging, before
        // the request starts.
        OkHttpClientManager.IsShowProgressDialog=true;
        page=1;
        // The adapter is reset before page 1 is requested, so the reply replaces the list instead
        // of adding to it.
        preNewSellListAdapter.refresh();
        getMyPreSellList(page);
    }


    private void loadListMoreData(){
        OkHttpClientManager.IsShowProgressDialog=false;
        // page is advanced before the request. If the reply is empty, parseList steps it back.
        page+=1;
        getMyPreSellList(page);
    }



    private void getMyPreSellList(final int pageNo){
        // The server gets one form field, "json", whose value is a JSON object with the topic id,
        // the page number and the current city name.
        Map<String, String> parasm=new HashMap<String, String>();
        JSONObject object=new JSONObject();

       try{
            object.put("id",topic_id);
            object.put("page", pageNo);
            object.put("region", EpinApplication.CITY_NAME);
           parasm.put("json", object.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        // The reply is parsed as a list of goods and goes to the adapter together with the page
        // number it answers.
        OkHttpClientManager.postAsyn("presale_goods/list", new OkHttpClientManager.ResultCallback<List<HomeYouXuanGoods>>() {
            @Override
            public void onResponse(final List<HomeYouXuanGoods> response) {

                parseList(response);
            }

            public void parseList(List<HomeYouXuanGoods> rsp) {


                // pageNo is the value captured when the request was made, not the current page, so
                // a late reply is still filed under its own page.
                preNewSellListAdapter.setData(rsp, pageNo);
                // An empty later page means the list has run out, so the next load asks for it again.
                if ((rsp == null || rsp.size() == 0) && pageNo > 1) {
                    page = Math.min(page, pageNo - 1);
                }
                Log.w("kk","----------获取到的数据----------"+rsp.toString());
                // Ends the refreshing indicator after both refresh and paging replies.
                pullToRefreshListView.onRefreshComplete();
            }
        }, parasm);
    }

    private void getMyPreSellTime() {

        Map<String, String> parasm = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        try {
            object.put("id", topic_id);
            parasm.put("json", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A single topic record is requested. Its image fills the banner, and its now, start and
        // end times drive the countdown.
        OkHttpClientManager.postAsyn("presale_goods", new OkHttpClientManager.ResultCallback<DataHomePreNewSell>() {
            @Override
            public void onResponse(DataHomePreNewSell homePreNewSell) {
                handleSell(homePreNewSell);
            }

            public void handleSell(DataHomePreNewSell homePreNewSell) {
                Log.w("jj", "------homePreNewSell------" + homePreNewSell);
                // An image path that contains an http or https scheme is used as it is; any other
                // path is joined to the site's base address.
                if (homePreNewSell.getTopic_img().indexOf("http://") >= 0 || homePreNewSell.getTopic_img().indexOf("https://") >= 0) {
                    ImageLoader2.displayImage(sellBannerPic, homePreNewSell.getTopic_img(), R.mipmap.icon_home_new_sell);
                } else {
                    String perUrl = "http://www.mall.example/";
                    ImageLoader2.displayImage(sellBannerPic, perUrl + homePreNewSell.getTopic_img(), R.mipmap.icon_home_new_sell);
                }


                // The countdown starts only when all three times are present. The server's own
                // "now" is used, not the device clock.
                if (null != homePreNewSell.getStart_time() && null != homePreNewSell.getEnd_time() && null != homePreNewSell.getNow()) {
                    systemTimeLong = Long.parseLong(homePreNewSell.getNow());
                    startTime = Long.parseLong(homePreNewSell.getStart_time());
                    endTime = Long.parseLong(homePreNewSell.getEnd_time());
                    Log.w("jj", "------systemTimeLong------" + systemTimeLong);
                    Log.w("jj", "------startTime------" + startTime);
                    Log.w("jj", "------endTime------" + endTime);

                    // Before the sale opens the clock counts down to the start; otherwise it
                    // counts down to the end.
                    if (systemTimeLong < startTime) {
                        timeLong = startTime - systemTimeLong;
                        // The seconds left are split by repeated division. For example, 90061
                        // gives 1 day, then 3661 left gives 1 hour, then 61 left gives 1 minute
                        // and 1 second.
                        long mDay=timeLong/unitDay;
                        long mHour=(timeLong - unitDay * mDay) / unitHour;
                        long mMinute=(timeLong - unitDay * mDay - unitHour * mHour)/unitMinute;
                        long mSecond=(timeLong - unitDay * mDay - unitHour * mHour-unitMinute*mMinute) / unitSecond;

                        mDays = mDay;
                        mHours =mHour;
                        mMinutes = mMinute;
                        mSeconds = mSecond;
                        newSellTitleTime.setText("距离预售开始还剩");
                        Log.w("jj", "------mDays------" + mDays);
                        Log.w("jj", "------mHours------" + mHours);
                        Log.w("jj", "------mMinutes------" + mMinutes);
                        Log.w("jj", "------mSeconds------" + mSeconds);
                        startRun();

                    } else  {
                        // Same split as the start branch, measured to the end time.
                        timeLong = endTime - systemTimeLong;
                        long mDay=timeLong/unitDay;
                        long mHour=(timeLong - unitDay * mDay) / unitHour;
                        long mMinute=(timeLong - unitDay * mDay - unitHour * mHour)/unitMinute;
                        long mSecond=(timeLong - unitDay * mDay - unitHour * mHour-unitMinute*mMinute) / unitSecond;

                        mDays = mDay;
                        mHours =mHour;
                        mMinutes = mMinute;
                        mSeconds = mSecond;
                        Log.w("jj", "------mDays111------" + mDays);
                        Log.w("jj", "------mHours111------" + mHours);
                        Log.w("jj", "------mMinutes111------" + mMinutes);
                        Log.w("jj", "------mSeconds111------" + mSeconds);
                        newSellTitleTime.setText("距离预售结束还剩");
                        startRun();

                    }

                }



            }
        }, parasm);
    }

    private void startRun() {
        // The flag is raised again before the new thread starts, so a ticker can run after an
        // earlier one was stopped.
        isRun = true;
        ticker = new Thread(new Runnable() {

            @Override
            public void run() {
                // The thread keeps running only while the flag is set and it is still the latest
                // ticker.
                while (isRun && ticker == Thread.currentThread()) {
                    try {
                        // It sleeps first, so the first decrement comes one second after the
                        // start.
                        Thread.sleep(1000);
                        Message message = Message.obtain();
                        // what = 1 is the only message code the handler acts on.
                        message.what = 1;
                        timeHandler.sendMessage(message);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        ticker.start();
    }


    private void computeTime() {
        // Counts down one second and borrows from the next unit when a field drops below 0. For
        // example, 1d 0h 0m 0s becomes 0d 23h 59m 59s.
        mSeconds--;
        if (mSeconds < 0) {
            mMinutes--;
            mSeconds = 59;
            if (mMinutes < 0) {
                mMinutes = 59;
                mHours--;
                if (mHours < 0) {
                    mHours = 23;
                    mDays--;
                }
            }
        }
    }


    /**
     * Suppresses lint's warning about a non-static Handler that holds a reference to the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // When every field is already at zero, the handler stops the ticker and leaves the
                // display as it is, so the clock never goes below zero.
                if (mDays == 0 && mHours == 0 && mMinutes == 0 && mSeconds == 0) {
                    isRun = false;
                    return;
                }
                computeTime();
                // A value under 10 gets a leading "0", so 7 shows as "07".
                if (mDays < 10) {
                    newSellDay.setText("0" + mDays);
                } else {
                    newSellDay.setText(mDays + "");
                }
                if (mHours < 10) {
                    newSellHour.setText("0" + mHours);
                } else {
                    newSellHour.setText(mHours + "");
                }
                if (mMinutes < 10) {
                    newSellMinutes.setText("0" + mMinutes);
                } else {
                    newSellMinutes.setText(mMinutes + "");
                }
                if (mSeconds < 10) {
                    newSellSecond.setText("0" + mSeconds);
                } else {
                    newSellSecond.setText(mSeconds + "");
                }
                Log.w("jj","------newSellDay------"+newSellDay.getText());
                Log.w("jj","------newSellHour------"+newSellHour.getText());
                Log.w("jj","------newSellMinutes------"+newSellMinutes.getText());
                Log.w("jj","------newSellSecond------"+newSellSecond.getText());

                if (mHours==0&&mMinutes==0&&mSeconds==0) {
                    newSellDay.setText("0" + mDays);
                    newSellHour.setText("0" + mHours);
                    newSellMinutes.setText("0" + mMinutes);
                    newSellSecond.setText("0" + mSeconds);
                }
            }
        }
    };


}
