/*
 * Builds the promotions screen. onCreateView inflates the layout and passes it to initView, which
 * titles the header and sets up the pull-to-refresh list for both pull directions. It then puts
 * the list straight into its refreshing state. getCellView builds one row with the view-holder
 * pattern, so each row view looks up its child views only once.
 */
package com.alvovik.fragment.personal.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.view.HeaderTopView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 优惠活动
 *
 */

public class DiscountActionFragment extends BaseFragment{


    private PullToRefreshListView pullToRefreshListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so it is not attached here; the fragment host
        // attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_discount_action, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        HeaderTopView headerView = (HeaderTopView) view.findViewById(R.id.header_top);
        headerView.initView("优惠促销", null, true);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
        // BOTH turns on the pull-down gesture at the top and the pull-up gesture at the bottom,
        // and each one goes to its own callback below.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);


        // OnRefreshListener2 splits the two gestures into separate callbacks instead of one shared
        // onRefresh.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        //进入页面就开始刷新
        pullToRefreshListView.setRefreshing();

    }

    /**
     * A new row view is inflated only when convertView is null. A recycled view brings back its
     * holder from the tag, so findViewById runs once per row view, not once per bind.
     */
    public View getCellView(int position, View convertView, ViewGroup parent) {
        DiscountActionHolder holder;
        if (convertView == null) {
            holder = new DiscountActionHolder();
            convertView = View.inflate(getContext(), R.layout.fragment_discount_action_lv_item, null);
            holder.productPic = (ImageView) convertView.findViewById(R.id.product_pic);
            holder.productNameText = (TextView) convertView.findViewById(R.id.product_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.descText = (TextView) convertView.findViewById(R.id.desc);
            holder.detailText = (TextView) convertView.findViewById(R.id.see_detail);
            convertView.setTag(holder);
        } else {
            holder = (DiscountActionHolder) convertView.getTag();
        }

        // The click listener is set again on every call, recycled views included, so a reused row
        // never keeps a listener from its earlier position.
        holder.detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
        return convertView;
    }


    /**
     * Caches the five child views of one row; it is stored as the row view's tag.
     */
    class DiscountActionHolder {
        ImageView productPic;
        TextView productNameText;

        TextView timeText;
        TextView descText;

        TextView detailText;

    }
}
