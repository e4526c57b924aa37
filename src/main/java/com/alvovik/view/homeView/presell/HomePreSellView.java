/*
 * Builds the home page pre-sale section from one DataHomeAllProduct: a paged ViewPager of current
 * pre-sales with dot indicators, a header showing the selected item's end time and topic name, and
 * a list of upcoming pre-sales. initPreSell must run first, since it inflates the layout and sets
 * the inflater, page count and views that setOvalLayout and the page listener use. The page
 * listener and the grid click listeners share curIndex to map a page back to an item. Tapping a
 * current or an upcoming item launches the pre-sale list fragment and passes it that item's topic
 * id and title.
 */
package com.alvovik.view.homeView.presell;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.adapter.PreSellGridViewAdapter;
import com.alvovik.model.data.response.DataHomeAllProduct;
import com.alvovik.model.data.response.DataHomePreNewSell;
import com.alvovik.utility.DateUtils;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.view.common.ScrollGridView;
import com.alvovik.view.common.ScrollListView;
import com.alvovik.view.homeView.BuyViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomePreSellView extends LinearLayout {

    private LinearLayout preSellDot;
    private List<View> mPagerList;
    private ViewPager preSellPager;
    private EpinBaseAdapter adapter;
    private LayoutInflater inflater;
    private LinearLayout findNewLayout;
    private LinearLayout preSellWillLayout;
    /**
     * Items per pager page; at 1, each current pre-sale gets its own page, so page index and item
     * index coincide.
     */
    private int pageSize = 1;
    /**
     * Index of the page the pager is showing. It is reset in initPreSell and otherwise updated only
     * in onPageSelected, so it stays 0 when there is a single item.
     */
    private int curIndex = 0;
    /**
     * Number of pager pages, the ceiling of the current pre-sale count over pageSize; it is also
     * the number of dots setOvalLayout creates.
     */
    private int pageCount;
    private TextView newPreSellTime;
    private TextView tvBrandsLog;
    private ScrollListView preSellWillList;

    public HomePreSellView(Context context) {
        super(context);
    }

    public HomePreSellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Rebuilds the whole section on each call: existing children are removed and the layout is
     * inflated again, so views from a previous call are not reused. dataHomeProduct must not be
     * null; either list inside it may be null or empty, which hides the matching part.
     */
    public void initPreSell(BaseFragment baseFragment, DataHomeAllProduct dataHomeProduct) {
        removeAllViews();
        curIndex = 0;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ll_home_pre_sell_layout, this);
        findNewLayout = (LinearLayout) view.findViewById(R.id.ll_home_find_new_prod_layout);
        preSellPager = (ViewPager) view.findViewById(R.id.ll_pre_sell_viewpager);
        preSellDot = (LinearLayout) view.findViewById(R.id.ll_pre_sell_dot);
        newPreSellTime = (TextView) view.findViewById(R.id.tv_pre_sell_time);
        tvBrandsLog = (TextView) view.findViewById(R.id.tv_home_pre_sell_brand_log);
        preSellWillList = (ScrollListView) view.findViewById(R.id.slv_pre_sell_begin_list_view);
        preSellWillLayout = (LinearLayout) view.findViewById(R.id.ll_home_pre_sell_will);

        // The header shows the first current item because the pager starts at page 0.
        if (dataHomeProduct.getPresale_now() != null && dataHomeProduct.getPresale_now().size() > 0) {
            newPreSellTime.setText(time(dataHomeProduct.getPresale_now().get(0).getEnd_time()) + "结束");
            tvBrandsLog.setText(dataHomeProduct.getPresale_now().get(0).getTopic_name());
            inflater = LayoutInflater.from(getContext());
            // Example: 3 current items with pageSize 1 give ceil(3.0 / 1) = 3 pages; the 1.0
            // factor forces floating division so a partial last page is still counted.
            pageCount = (int) Math.ceil(dataHomeProduct.getPresale_now().size() * 1.0 / pageSize);
            mPagerList = new ArrayList<View>();
            for (int i = 0; i < pageCount; i++) {
                final ScrollGridView gd = (ScrollGridView) inflater.inflate(R.layout.fragment_home_pre_sell_gridview, null);
                // Every page's adapter gets the full list together with its page index and
                // pageSize, from which it picks that page's slice.
                gd.setAdapter(new PreSellGridViewAdapter(getContext(), dataHomeProduct.getPresale_now(), i, pageSize));
                mPagerList.add(gd);
                gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Converts a position inside the shown page into an index in the full
                        // list, e.g. curIndex 2 and position 0 give item 2.
                        int index = position + curIndex * pageSize;
                        baseFragment.launch(true, BaseFragment.FragmentClasses.myHomePresellListFragment);
                        baseFragment.put("topic_id", dataHomeProduct.getPresale_now().get(index).getTopic_id());
                        baseFragment.put("topic_title", dataHomeProduct.getPresale_now().get(index).getTopic_name());
                    }
                });
            }
            preSellPager.setAdapter(new BuyViewPagerAdapter(mPagerList));
            // With a single item no dots are built and no page listener is set, so the header
            // keeps the first item.
            if (dataHomeProduct.getPresale_now().size() != 1) {
                setOvalLayout(dataHomeProduct.getPresale_now());
            }
        }

        adapter = new EpinBaseAdapter();
        preSellWillList.setAdapter(adapter);
        adapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View view, ViewGroup parent, Object data) {
                return getBeginPreSellList(position, view, data);
            }
        });
        // The section as a whole is shown when at least one of the two lists has items.
        if ((dataHomeProduct.getPresale_now() != null && dataHomeProduct.getPresale_now().size() != 0) || (dataHomeProduct.getPresale_will() != null && dataHomeProduct.getPresale_will().size() != 0)) {
            findNewLayout.setVisibility(View.VISIBLE);
        } else {
            findNewLayout.setVisibility(View.GONE);
        }
        if (dataHomeProduct.getPresale_will() != null && dataHomeProduct.getPresale_will().size() > 0) {
            // Upcoming items feed the list through the EpinBaseAdapter, which renders each row via
            // getBeginPreSellList.
            adapter.setData(dataHomeProduct.getPresale_will(), 1);
            preSellWillLayout.setVisibility(View.VISIBLE);
        } else {
            preSellWillLayout.setVisibility(View.GONE);
        }
        preSellWillList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                baseFragment.launch(true, BaseFragment.FragmentClasses.myHomePresellListFragment);
                // position indexes the upcoming list directly, since that list holds one row per
                // item.
                baseFragment.put("topic_id", dataHomeProduct.getPresale_will().get(position).getTopic_id());
                baseFragment.put("topic_title", dataHomeProduct.getPresale_will().get(position).getTopic_name());
            }
        });
    }

    /**
     * Row renderer for the upcoming list, keeping a view holder in the row's tag so recycled rows
     * skip the view lookups. data must be a DataHomePreNewSell or the cast fails.
     */
    public View getBeginPreSellList(int position, View convertView, Object data) {
        PreSellViewHolder holder = null;
        DataHomePreNewSell datas = (DataHomePreNewSell) data;
        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.home_pre_sell_list_item, null);
            holder = new PreSellViewHolder();
            holder.pic = (ImageView) convertView.findViewById(R.id.iv_pre_sell_begin_pic);
            holder.brand = (TextView) convertView.findViewById(R.id.tv_pre_sell_begin_brand);
            holder.time = (TextView) convertView.findViewById(R.id.tv_pre_sell_begin_time);
            convertView.setTag(holder);
        } else {
            holder = (PreSellViewHolder) convertView.getTag();
        }
        // Shows the icon_home_new_sell image until the topic image loads, or if it fails to.
        ImageLoader2.loadImage(holder.pic, datas.getTopic_img(), R.mipmap.icon_home_new_sell);
        holder.brand.setText(datas.getTopic_name());
        holder.time.setText(time(datas.getStart_time()) + "开始");
        return convertView;
    }


    /**
     * Holds one upcoming row's image, name and start-time views.
     */
    class PreSellViewHolder {
        ImageView pic;
        TextView brand;
        TextView time;
    }

    /**
     * Needs initPreSell to have set inflater and pageCount first. Adds one dot per page, marks the
     * first as selected, and keeps header text and dot state in step with the shown page.
     */
    public void setOvalLayout(final List<DataHomePreNewSell> preNewSellNow) {

        for (int i = 0; i < pageCount; i++) {
            View v = inflater.inflate(R.layout.fragment_home_buy_dot, null);
            preSellDot.addView(v);
        }
        preSellDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.buy_dot_selected);
        preSellPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // The page index is used directly as an item index, which lines up with one item
                // per page.
                newPreSellTime.setText(time(preNewSellNow.get(arg0).getEnd_time()) + "结束");
                tvBrandsLog.setText(preNewSellNow.get(arg0).getTopic_name());
                // curIndex still holds the old page here, so the old dot is cleared before
                // curIndex is overwritten below.
                preSellDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.buy_dot_normal);
                preSellDot.getChildAt(arg0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.buy_dot_selected);
                curIndex = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
        });
    }

    /**
     * Parses a numeric time string, adds 28800 and hands the result to DateUtils.formatDateTime; a
     * null or non-numeric value makes Long.valueOf throw NumberFormatException.
     */
    private String time(String time) {
        return DateUtils.formatDateTime(String.valueOf(Long.valueOf(time) + 28800));
    }
}
