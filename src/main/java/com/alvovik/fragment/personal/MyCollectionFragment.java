/*
 * Lists the user's favourited goods in a pull-to-refresh list, loaded page by page from
 * user/collect/collectList. Row views come from getCollectionCellView through the adapter
 * callback. Pull-down calls refresh, which resets the page to 1 and clears the adapter, and
 * pull-up calls loadMoreData, which moves to the next page. Both end in myCollectionList, whose
 * callback hands the returned goods to the adapter and stops the refresh indicator. Tapping a row
 * opens the product detail fragment with its goods_id, and the cancel icon removes the favourite
 * through user/collect/delCollect and then reloads.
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
import com.alvovik.model.newbrach.CollectGoods;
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
 * 我的收藏
 */
public class MyCollectionFragment extends BaseFragment {

    private PullToRefreshListView pullToRefreshListView;
    private EpinBaseAdapter baseAdapter;
    /**
     * Server page number, counted from 1: refresh sets it to 1 and each pull-up adds one.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my_collection_lv, null);
        initView(root);
        return root;
    }

    private void initView(View v) {
        HeaderTopView headerTopView = (HeaderTopView) v.findViewById(R.id.header_top);
        headerTopView.initView("我的收藏", null, true);
        pullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.refreshListView);
        // BOTH allows pull-down and pull-up, and the OnRefreshListener2 routes them to refresh and
        // loadMoreData.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        baseAdapter = new EpinBaseAdapter();
        pullToRefreshListView.setAdapter(baseAdapter);
        baseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getCollectionCellView(convertView, object);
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
        // Runs after the refresh listener is set, so opening the screen goes through
        // onPullDownToRefresh and loads page 1.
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
                // The item is read from the adapter at position - 1 because position includes the
                // pull-to-refresh header row; tapping the first product gives position 1 and
                // adapter index 0.
                CollectGoods collectGoods = (CollectGoods) baseAdapter.getItem(position - 1);
                launch(true, FragmentClasses.prodMainDetailsFragment);
                put("goods_id", collectGoods.getGoods_id());
            }
        });
    }

    private void loadMoreData() {
        page += 1;
        myCollectionList(page);
    }

    private void refresh() {
        page = 1;
        // Clearing before the request leaves the list empty until page 1 returns.
        baseAdapter.clearAllItems();
        myCollectionList(page);
    }

    /**
     * Binds one CollectGoods to a row using the view-holder pattern. A fresh view is inflated and
     * its child views are cached in a CollectionCellHolder tag. A recycled view reuses the holder
     * from its tag.
     */
    public View getCollectionCellView(View v, Object obj) {
        final CollectGoods collectGoods = (CollectGoods) obj;
        CollectionCellHolder collectionCellHolder = null;

        if (v == null) {
            collectionCellHolder = new CollectionCellHolder();
            v = View.inflate(getContext(), R.layout.fragment_my_collection_lv_item, null);
            collectionCellHolder.productPic = (ImageView) v.findViewById(R.id.product_pic);
            collectionCellHolder.productName = (TextView) v.findViewById(R.id.product_name);
            collectionCellHolder.productPrice = (TextView) v.findViewById(R.id.product_price);
            collectionCellHolder.cancelCollection = (ImageView) v.findViewById(R.id.cancel_collection);
            collectionCellHolder.stock = (TextView) v.findViewById(R.id.stock);
            v.setTag(collectionCellHolder);
        } else {
            collectionCellHolder = (CollectionCellHolder) v.getTag();
        }
        ImageLoader2.loadImage(collectionCellHolder.productPic, collectGoods.getGoods_thumb(), R.mipmap.product_icon);
        collectionCellHolder.productName.setText(collectGoods.getGoods_name());
        // shop_price may carry <em> markup, and both tags are removed, so <em>¥59.00</em> shows as
        // ¥59.00.
        collectionCellHolder.productPrice.setText(collectGoods.getShop_price().replace("<em>","").replace("</em>",""));
        // Stock label built from goods_number, e.g. 30 gives 库存:30.
        collectionCellHolder.stock.setText("库存:" + collectGoods.getGoods_number());
        // Set on every bind, so a recycled row cancels the record it currently shows.
        collectionCellHolder.cancelCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCollectionGoods(collectGoods.getRec_id());
            }
        });
        return v;
    }

    class CollectionCellHolder {
        ImageView productPic, cancelCollection;
        TextView productName, productPrice, stock;
    }

    /**
     * 我的收藏
     */
    private void myCollectionList(int page) {
        // The body is one form field, json, holding JSON text with page and session; on
        // JSONException the trace is printed and the request is sent without that field.
        Map<String, String> postData = new HashMap<String, String>();
        JSONObject o = new JSONObject();
        try {
            o.put("page", page);
            o.put("session", SessionUtil.getSession());
            postData.put("json", o.toString());
            Log.w("kk", "-------myCollectionList-----------" + page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/collect/collectList", new OkHttpClientManager.ResultCallback<List<CollectGoods>>() {

            @Override
            public void onResponse(List<CollectGoods> object) {
                handleCollectList(object);
            }

            public void handleCollectList(List<CollectGoods> collectGoodsList) {
                // Only the latest response is handed to the adapter; the fragment keeps no list of
                // its own.
                baseAdapter.setData(collectGoodsList);
                pullToRefreshListView.onRefreshComplete();
            }
        }, postData);
    }

    /**
     * 取消收藏
     */
    private void cancelCollectionGoods(String recId) {
        // Same one-field json body, here carrying the session and the rec_id of the favourite
        // record.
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
        OkHttpClientManager.postAsyn("user/collect/delCollect", new OkHttpClientManager.ResultCallback<DataDelete>() {

            @Override
            public void onResponse(DataDelete object) {
                handleDeleteResult(object);
            }

            // The DataDelete result is not read: any onResponse shows the toast and reloads from
            // page 1 so the removed goods leave the list.
            public void handleDeleteResult(DataDelete datadelete) {
                ToastUtils.showToast(BaseActivity.getActivity(), "取消成功");
                refresh();
            }
        }, postData);
    }
}
