/*
 * Builds a store-street screen: a header with a back button, a horizontal strip of titles and a
 * pull-to-refresh list whose rows each show a store picture and a row of product tiles. The list
 * adapter delegates row building to getStoreCellView, which reuses rows through a view holder.
 * Refresh is enabled at both ends and started as soon as the view is built, but the refresh and
 * strip-click callbacks are empty.
 */
package com.alvovik.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.ArticleTitleListAdapter;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.newbrach.CollectGoods;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.view.HeaderTopView;
import com.alvovik.view.common.HorizontalListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Fragment for the store street; its views are created in onCreateView and configured once in
 * initView.
 */
public class ShopStreetFragment extends BaseFragment {


    private HeaderTopView headerTopView;
    private PullToRefreshListView pullToRefreshListView;
    private EpinBaseAdapter baseAdapter;
    private HorizontalListView horizontalListView;
    private ArticleTitleListAdapter articleTitleListAdapter;

    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, leaving the fragment framework to add the
        // returned root.
        View rootView = inflater.inflate(R.layout.fragment_brand_list, null, false);

        initView(rootView);

        return rootView;
    }


    private void initView(View rootView) {

        headerTopView = (HeaderTopView) rootView.findViewById(R.id.header_top);

        headerTopView.initView("店铺街", null, true);

        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.refreshListView);

        // BOTH lets the list be pulled down at the top and pulled up at the bottom.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);


        horizontalListView = (HorizontalListView) rootView.findViewById(R.id.hlv_article_title_layout);

        // The title strip's adapter is created with null data.
        articleTitleListAdapter = new ArticleTitleListAdapter(BaseActivity.getActivity(), null);

        horizontalListView.setAdapter(articleTitleListAdapter);


        baseAdapter = new EpinBaseAdapter();
        // The adapter holds the row data, and each row view is built by getStoreCellView through
        // the listener below.
        pullToRefreshListView.setAdapter(baseAdapter);
        baseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(int position, View view, ViewGroup parent, Object mData) {
                View retView = null;
                retView = getStoreCellView(view, mData);
                return retView;
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // Shows the refreshing state right away.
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


        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }


    /**
     * Binds one store row: data is cast to CollectGoods, the holder is created on first use and
     * read from the tag on reuse, and the goods thumbnail goes into the store picture with the
     * product_icon placeholder.
     */
    public View getStoreCellView(View view, Object txtData) {
        CollectGoods good = (CollectGoods) txtData;
        StoreViewHolder holder;
        if (view == null) {
            holder = new StoreViewHolder();
            view = View.inflate(getContext(), R.layout.fragment_shop_street_item, null);
            holder.storePic = (ImageView) view.findViewById(R.id.store_pic);
            holder.storeName = (TextView) view.findViewById(R.id.store_name);
            holder.goodsNum = (TextView) view.findViewById(R.id.goods_num);
            holder.followButton = (TextView) view.findViewById(R.id.guanzhu);
            holder.productLayout = (LinearLayout) view.findViewById(R.id.product_layout);
            view.setTag(holder);
        } else {
            holder = (StoreViewHolder) view.getTag();

        }

        ImageLoader2.displayImage(holder.storePic, good.getGoods_thumb(), R.mipmap.product_icon);

        // A recycled row still holds the tiles added on its previous bind, so they are removed
        // first; otherwise each reuse would add three more.
        holder.productLayout.removeAllViews();

        // Each row always gets three product tiles, whatever the store data holds.
        for (int i = 0; i < 3; i++) {

            holder.productLayout.addView(getStoreGoodsItem());
        }

        return view;
    }

    /**
     * Caches the child views of one store row so recycled rows skip the lookups.
     */
    class StoreViewHolder {
        ImageView storePic;
        TextView storeName;
        TextView goodsNum;
        TextView followButton;
        LinearLayout productLayout;
    }


    /**
     * Inflates one product tile and loads its picture through ImageLoader2 with product_icon as
     * the placeholder.
     */
    private View getStoreGoodsItem() {


        View view = LayoutInflater.from(BaseActivity.getActivity()).inflate(R.layout.view_store_goods_item, null);
        ImageView pic = (ImageView) view.findViewById(R.id.pic);

        ImageLoader2.displayImage(pic, "", R.mipmap.product_icon);


        return view;
    }


}
