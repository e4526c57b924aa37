/*
 * Builds the system-messages screen in the same way as the promotions screen. initView titles the
 * header, turns on pull-down and pull-up on the list and puts it into its refreshing state as soon
 * as the view is built. getCellView builds one message row with the view-holder pattern; unlike
 * the promotions row, it has no image view.
 */
package com.alvovik.fragment.personal.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.view.HeaderTopView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 系统消息
 *
 */

public class SystemMessageFragment extends BaseFragment{


    private PullToRefreshListView pullToRefreshListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_message, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        HeaderTopView headerView = (HeaderTopView) view.findViewById(R.id.header_top);
        headerView.initView("系统消息", null, true);

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
        // BOTH turns on both gestures, so pulling down and pulling up each reach their own
        // callback below.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);


        // OnRefreshListener2 gives separate callbacks for pull-down and pull-up.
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
     * A row view is inflated only when convertView is null; a recycled view returns its cached
     * holder from the tag, so the lookups happen once per row view.
     */
    public View getCellView(int position, View convertView, ViewGroup parent) {
        SystemMessageHolder holder;
        if (convertView == null) {
            holder = new SystemMessageHolder();
            convertView = View.inflate(getContext(), R.layout.fragment_system_message_lv_item, null);
            holder.productNameText = (TextView) convertView.findViewById(R.id.product_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.descText = (TextView) convertView.findViewById(R.id.desc);
            holder.detailText = (TextView) convertView.findViewById(R.id.see_detail);
            convertView.setTag(holder);
        } else {
            holder = (SystemMessageHolder) convertView.getTag();
        }

        // The listener is reassigned on every bind, so a recycled row never keeps the listener of
        // the position it showed before.
        holder.detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
        return convertView;
    }


    /**
     * Caches the four text views of one message row and is kept in the row view's tag.
     */
    class SystemMessageHolder {
        TextView productNameText;

        TextView timeText;
        TextView descText;

        TextView detailText;

    }
}
