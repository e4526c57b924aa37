/*
 * Shows a pull-to-refresh list of presale topics grouped into three sections: running, upcoming
 * and ended. Building the view starts a refresh, and either pull gesture posts the same request;
 * the callback rebuilds the shared newSellsAll list in now, will, end order, tags each item with
 * its section and gives the list to the adapter. The adapter calls back into getFindNewProList for
 * every row, which shows a section title only at the first index of that tag and nests an item
 * card built by getFindNewProView. Tapping a card that has not ended launches the presale list
 * fragment and puts the topic id and title.
 */
package com.alvovik.fragment.home;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.data.response.DataHomePreNewSell;
import com.alvovik.model.data.response.DataNewSellList;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.DateUtils;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.HeaderTopView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FindNewProductFragment extends BaseFragment {
    private PullToRefreshListView pullToRefreshListView;
    private int page = 1;
    private HeaderTopView headerTopView;
    private EpinBaseAdapter adapter;
    private View newProdView;
    /**
     * Flat list of all items in section order. Row positions, the section-header lookup and the
     * click handler all index into it, so its order must match the data held by the adapter.
     */
    private List<DataHomePreNewSell> newSellsAll;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before initFindNewListener, which uses headerTopView and pullToRefreshListView
        // assigned in initFindNew.
        View inflate = initFindNew();
        initFindNewListener();
        return inflate;
    }

    private View initFindNew() {
        newProdView = View.inflate(getActivity(), R.layout.fragment_find_new_product, null);
        headerTopView = (HeaderTopView) newProdView.findViewById(R.id.header_top);
        headerTopView.initView("发现新品", null, true);
        pullToRefreshListView = (PullToRefreshListView) newProdView.findViewById(R.id.refreshListView);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        newSellsAll = new ArrayList<>();
        adapter = new EpinBaseAdapter();
        pullToRefreshListView.setAdapter(adapter);
        // The adapter holds no row layout of its own; every row view is built by getFindNewProList
        // in this fragment.
        adapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object entity) {
                // 返回item数据
                return getFindNewProList(position, convertView, entity);
            }
        });
        //设置上拉下拉
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshgrid();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadListMoreData();
            }
        });
        // Puts the list into the refreshing state, which goes through the refresh listener and so
        // makes the first request without a user gesture.
        pullToRefreshListView.setRefreshing();

        return newProdView;
    }
    private void initFindNewListener() {
        headerTopView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    private void refreshgrid() {
        // adapter.refresh runs before the request is posted, and the list is filled again only in
        // the response callback.
        adapter.refresh();
        getFindNewProd();
    }

    /**
     * 上拉时重新加载列表数据
     */
    private void loadListMoreData() {
        // Same steps as a pull-down refresh: the request carries no page value, so the whole list
        // is fetched again rather than a next page.
        adapter.refresh();
        getFindNewProd();
    }

    /**
     * 加载网络数据
     */
    private void getFindNewProd() {
        // The response is parsed into DataNewSellList, whose now, will and end lists become the
        // three sections.
        OkHttpClientManager.postAsyn("presale_goods/preList", new OkHttpClientManager.ResultCallback<DataNewSellList>() {
            @Override
            public void onResponse(DataNewSellList response) {
                handleSells(response);
            }

            // Clears and rebuilds newSellsAll, then tags each item with its section. The tags can
            // be set after addAll because the list holds the same objects. Example: with 2 now, 3
            // will and 1 end item, indices 0–1 are "now", 2–4 "will" and 5 "end".
            public void handleSells(DataNewSellList response) {
                newSellsAll.clear();
                newSellsAll.addAll(response.getNow());
                for(int i = 0; i< response.getNow().size(); i++) {
                    response.getNow().get(i).setIs_end("now");
                }
                newSellsAll.addAll(response.getWill());
                for(int i = 0; i< response.getWill().size(); i++) {
                    response.getWill().get(i).setIs_end("will");
                }
                newSellsAll.addAll(response.getEnd());
                for(int i = 0; i< response.getEnd().size(); i++) {
                    response.getEnd().get(i).setIs_end("end");
                }
                // The adapter gets the same list instance that getPositionForSection and the click
                // handler read.
                adapter.setData(newSellsAll);
                Log.w("jj", "----------获取到的数据----------" + newSellsAll.toString());
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Builds one list row. A recycled convertView reuses its SectionHeaderHolder from the tag, and
     * a new one is inflated and tagged only when none is passed in.
     */
    public View getFindNewProList(final int pos, View convertView, Object entity) {
        // 实体类
        SectionHeaderHolder holder;
        final DataHomePreNewSell homePreNewSell = (DataHomePreNewSell) entity;
        if (convertView == null) {
            convertView = View.inflate(getContext(),
                    R.layout.home_pre_sell_title_layout, null);
            holder = new SectionHeaderHolder();
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_new_pre_list_content); //左右布局
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_pre_sell_title); //标题
            holder.updateLogText = (TextView) convertView.findViewById(R.id.tv_pre_sell_title_update_log); //更新标题
            convertView.setTag(holder);
        } else {
            holder = (SectionHeaderHolder) convertView.getTag();
        }

        // 进行数据加载
        holder.contentLayout.removeAllViews();
        // 设置section
        if (pos == getPositionForSection(homePreNewSell.getIs_end())) {
            // 当前的位置就是该分组第一次出现的位置
            holder.titleText.setVisibility(View.VISIBLE);
            holder.updateLogText.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setVisibility(View.GONE);
            holder.updateLogText.setVisibility(View.GONE);
        }
        // The tag was set in handleSells. Any other value leaves both texts as they were on the
        // recycled row.
        if(homePreNewSell.getIs_end().equals("now")) {
            holder.titleText.setText("抢购进行中");
            holder.updateLogText.setText("");
        } else if(homePreNewSell.getIs_end().equals("will")) {
            holder.titleText.setText("即将开始");
            holder.updateLogText.setText("新品抢先看");
        } else if(homePreNewSell.getIs_end().equals("end")) {
            holder.titleText.setText("已闭幕");
            holder.updateLogText.setText("");
        }
        //子项，左右布局控件
        holder.contentLayout.addView(getFindNewProView(pos, homePreNewSell));
        return convertView;
    }

    /**
     * Linear scan that returns the index of the first item carrying the tag, or -1 when no item
     * has it. It runs once for every row that is drawn.
     */
    public int getPositionForSection(String is_end) {
        for (int i = 0; i < newSellsAll.size(); i++) {
            String is_end2 = newSellsAll.get(i).getIs_end();
            if (is_end.equals(is_end2)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * convertView starts as null, so every call inflates a new card and a new holder. This is why
     * no field set here needs resetting for a reused view.
     */
    public View getFindNewProView(final int position, final DataHomePreNewSell homePreNewSell) {
        View convertView = null;
        PreSellItemHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(),
                    R.layout.home_pre_sell_list_item, null);
            holder = new PreSellItemHolder();
            holder.layout = (FrameLayout) convertView.findViewById(R.id.ll_pre_sell_layout);
            holder.picView = (ImageView) convertView.findViewById(R.id.iv_pre_sell_begin_pic);  //抢购图片
            holder.beginLogText = (TextView) convertView.findViewById(R.id.tv_pre_sell_begin_log);  //抢购标签
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_pre_sell_begin_price);  //抢购价格
            holder.brandText = (TextView) convertView.findViewById(R.id.tv_pre_sell_begin_brand);  //品牌标签
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_pre_sell_begin_time);  //活动开始时间
            holder.grayView = convertView.findViewById(R.id.vi_new_pre_sell_gray);
            convertView.setTag(holder);
        } else {
            holder = (PreSellItemHolder) convertView.getTag();
        }
        // 加载图片
        ImageLoader2.loadImage(holder.picView,homePreNewSell.getTopic_img(),R.mipmap.icon_home_new_sell);
        // The begin label stays hidden, and the price text shows topic_ad rather than a formatted
        // price.
        holder.beginLogText.setVisibility(View.GONE);
        holder.priceText.setVisibility(View.VISIBLE);
        holder.priceText.setText(homePreNewSell.getTopic_ad());
        holder.brandText.setText(homePreNewSell.getTopic_name());
        // Running items count down to the end time, upcoming ones count to the start time, and
        // ended ones show their end time with the gray overlay visible.
        if(homePreNewSell.getIs_end().equals("now")) {
            holder.timeText.setText("距离结束:" + time(homePreNewSell.getEnd_time()));
        } else if(homePreNewSell.getIs_end().equals("will")) {
            holder.timeText.setText("距离开始:" + time(homePreNewSell.getStart_time()));
        } else if(homePreNewSell.getIs_end().equals("end")) {
            holder.timeText.setText(time(homePreNewSell.getEnd_time()) + "已结束");
            holder.grayView.setVisibility(View.VISIBLE);
        }
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the row index, so newSellsAll.get(position) is the same item as
                // homePreNewSell. Ended topics only show a toast and open nothing.
                if(!homePreNewSell.getIs_end().equals("end")) {
                    FindNewProductFragment.this.launch(true, BaseFragment.FragmentClasses.myHomePresellListFragment);
                    put("topic_id", newSellsAll.get(position).getTopic_id());
                    put("topic_title", newSellsAll.get(position).getTopic_name());
                } else {
                    ToastUtils.showToast(getContext(), "此活动已闭幕");
                }
            }
        });
        return convertView;
    }

    /**
     * 将时间戳转换为时间
     */
    private String time(String s){
        // Long.valueOf throws NumberFormatException when the string is not a whole number. 28800
        // (eight hours' worth of seconds) is added before formatting, so "1600000000" becomes
        // "1600028800" when passed to DateUtils.
        Long timestamp = Long.valueOf(s) + 28800;
        String date = String.valueOf(timestamp);
        return DateUtils.formatDateTime(date);
    }

    // 左右布局
    class PreSellItemHolder {
        /**
         * Views of one item card, looked up once right after inflation.
         */
        FrameLayout layout;
        ImageView picView;
        TextView beginLogText;
        TextView priceText;
        TextView brandText;
        TextView timeText;
        View grayView;
    }

    // 标题布局
    class SectionHeaderHolder {
        /**
         * Row container that receives the item card, plus the two section header texts that are
         * shown only on a section's first row.
         */
        LinearLayout contentLayout;
        TextView titleText;
        TextView updateLogText;
    }
}
