/*
 * Shows the signed-in user's followed stores in a pull-to-refresh list, fetched a page at a time
 * from the user/collect/storeList endpoint. initView wires the adapter to getfollowCellView for
 * row rendering, maps pull-down to refresh and pull-up to loadMoreData, then starts the first
 * refresh itself. Both paths go through myFollowList, whose callback keeps the returned list in
 * followStoreList, hands it to the adapter and ends the refresh animation. Each row's cancel
 * button calls cancelFollowGoods, which shows a toast once the server answers and reloads from
 * page one.
 */
package com.alvovik.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.data.brach.DataDelete;
import com.alvovik.model.newbrach.FollowStore;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.HeaderTopView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的关注页面
 */
public class FollowFragment extends BaseFragment {
    private PullToRefreshListView pullToRefreshListView;
    private EpinBaseAdapter baseAdapter;
    /**
     * Server page number, counted from 1: refresh resets it to 1 and each pull-up adds one, so
     * three pull-ups after a refresh request page 4.
     */
    private int page = 1;

    /**
     * Last list returned by myFollowList, replaced on every response; item clicks index into it,
     * and it is null until the first response arrives.
     */
    List<FollowStore> followStoreList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_follow, null);
        initView(root);
        return root;
    }

    private void initView(View v) {
        HeaderTopView headerTopView = (HeaderTopView) v.findViewById(R.id.header_top);
        headerTopView.initView("我的关注", null, true);
        pullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.refreshListView);
        // BOTH enables pull-down and pull-up, which the OnRefreshListener2 below routes to refresh
        // and loadMoreData.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        baseAdapter = new EpinBaseAdapter();
        pullToRefreshListView.setAdapter(baseAdapter);
        // The adapter calls this for each row view, passing the bound item as object.
        baseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getfollowCellView(convertView, object);
            }
        });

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
        // Placed after the refresh listener is registered, so this programmatic refresh reaches
        // onPullDownToRefresh and loads page 1 when the screen opens.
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
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the pull-to-refresh header row ahead of the data, so the first
                // store arrives as position 1 and maps to index 0; its ru_id is stored before the
                // store screen is launched.
                put("ru_id", followStoreList.get(position - 1).getRu_id());
                launch(true, FragmentClasses.storeFragment);
            }
        });
    }

    private void loadMoreData() {
        page += 1;
        myFollowList(page);
    }

    private void refresh() {
        page = 1;
        baseAdapter.clearAllItems();
        myFollowList(page);
    }

    /**
     * Binds one FollowStore to a row and reuses convertView when the list supplies one. A new view
     * gets a FollowCellHolder of its child views, stored as its tag. A recycled view gets its
     * holder back from the tag, which skips repeated findViewById lookups.
     */
    public View getfollowCellView(View v, Object obj) {

        final FollowStore followStore = (FollowStore) obj;
        FollowCellHolder followCellHolder = null;

        if (v == null) {

            followCellHolder = new FollowCellHolder();

            v = View.inflate(getContext(), R.layout.fragment_follow_item, null);
            followCellHolder.storePic = (ImageView) v.findViewById(R.id.store_pic);
            followCellHolder.storeName = (TextView) v.findViewById(R.id.store_name);
            followCellHolder.followNum = (TextView) v.findViewById(R.id.follow_num);
            followCellHolder.cancel = (TextView) v.findViewById(R.id.cancel);
            followCellHolder.productScore = (TextView) v.findViewById(R.id.product_score);
            followCellHolder.productScoreNum = (TextView) v.findViewById(R.id.product_score_num);
            followCellHolder.serviceScore = (TextView) v.findViewById(R.id.service_score);
            followCellHolder.serviceScoreNum = (TextView) v.findViewById(R.id.service_score_num);
            followCellHolder.timeScore = (TextView) v.findViewById(R.id.time_score);
            followCellHolder.timeScoreNum = (TextView) v.findViewById(R.id.time_score_num);

            v.setTag(followCellHolder);
        } else {
            followCellHolder = (FollowCellHolder) v.getTag();
        }
        // R.mipmap.product_icon is the fallback image handed to the loader.
        ImageLoader2.loadImage(followCellHolder.storePic, followStore.getShop_logo(), R.mipmap.product_icon);
        followCellHolder.storeName.setText(followStore.getStore_name());
        followCellHolder.productScore.setText(followStore.getCommentRank().getScore());
        followCellHolder.productScoreNum.setText(followStore.getCommentRank().getGoodReview());
        followCellHolder.serviceScore.setText(followStore.getCommentServer().getScore());
        followCellHolder.serviceScoreNum.setText(followStore.getCommentServer().getGoodReview());
        followCellHolder.timeScore.setText(followStore.getCommentDelivery().getScore());
        followCellHolder.timeScoreNum.setText(followStore.getCommentDelivery().getGoodReview());
        // Builds the follower text around the count, e.g. a count of 12 gives 已有12关注.
        followCellHolder.followNum.setText("已有" + followStore.getCollect_number() + "关注");
        // The listener is set on every bind, not only at inflation, so a recycled row cancels the
        // store it now shows rather than the one it showed before.
        followCellHolder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelFollowGoods(followStore.getRec_id());
            }
        });
        return v;
    }

    /**
     * Child views of one row, kept as the row view's tag.
     */
    class FollowCellHolder {
        ImageView storePic;
        TextView storeName, productScore, productScoreNum, serviceScore, serviceScoreNum, timeScore, timeScoreNum, followNum, cancel;
    }

    /**
     * 我关注的店铺
     */
    private void myFollowList(int page) {
        // The request sends a single form field, json, whose value is JSON text with the keys
        // session and page.
        Map<String, String> postData = new HashMap<String, String>();
        JSONObject o = new JSONObject();
        try {
            o.put("session", SessionUtil.getSession());
            o.put("page", page);
            postData.put("json", o.toString());
            Log.w("ff", "-------myFollowList-----------" + page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/collect/storeList", new OkHttpClientManager.ResultCallback<List<FollowStore>>() {

            @Override
            public void onResponse(List<FollowStore> object) {
                handleStoreList(object);
            }

            public void handleStoreList(List<FollowStore> followStoreList) {
                // Kept for the item-click handler, which looks up ru_id by row index.
                FollowFragment.this.followStoreList = followStoreList;
                baseAdapter.setData(followStoreList);
                // Stops the pull indicator started by the pull gesture or by setRefreshing.
                pullToRefreshListView.onRefreshComplete();
            }
        }, postData);
    }

    /**
     * 取消关注某个店铺
     */
    private void cancelFollowGoods(String recId) {
        // Same one-field json body as myFollowList, here carrying the session and the rec_id of
        // the follow record to remove.
        Map<String, String> postData = new HashMap<String, String>();
        JSONObject o = new JSONObject();
        try {
            o.put("session", SessionUtil.getSession());
            o.put("rec_id", recId);
            postData.put("json", o.toString());
            Log.w("ff", "-------cancelCollectionGoods-----------" + recId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/collect/delStore", new OkHttpClientManager.ResultCallback<DataDelete>() {

            @Override
            public void onResponse(DataDelete object) {
                handleDeleteResult(object);
            }

            // The DataDelete contents are not examined: any onResponse counts as success, shows
            // the toast and reloads from page 1 so the removed store drops out of the list.
            public void handleDeleteResult(DataDelete datadelete) {
                ToastUtils.showToast(BaseActivity.getActivity(), "取消成功");
                refresh();
            }
        }, postData);
    }
}
