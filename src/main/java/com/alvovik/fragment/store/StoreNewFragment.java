/*
 * Builds a shop page shell: a header bar with a back button, and a pull-to-refresh list with a
 * shop-top header view and no adapter. Both pull callbacks and the right header button have empty
 * bodies, so only the back button acts, by popping the fragment stack.
 */
package com.alvovik.fragment.store;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.view.HeaderTopView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class StoreNewFragment extends BaseFragment {
    private HeaderTopView headerTopView;
    private PullToRefreshListView pullToRefreshListView;
    private ListView lv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, and the layout is returned as the fragment's root.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_new_store, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        headerTopView = (HeaderTopView) view.findViewById(R.id.header_top);
        headerTopView.initView("店名字", null, true);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated against the list without attaching, then given AbsListView.LayoutParams, which
        // a ListView header needs.
        View topView = LayoutInflater.from(BaseActivity.getActivity()).inflate(R.layout.include_store_top, pullToRefreshListView, false);
        topView.setLayoutParams(params);
        lv = pullToRefreshListView.getRefreshableView();
        lv.addHeaderView(topView);
        // Both callbacks are empty, so pulling in either direction loads nothing.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Shows the refreshing state when the page opens; no code in this class calls
        // onRefreshComplete.
        pullToRefreshListView.setRefreshing();
        headerTopView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });
    }
}
