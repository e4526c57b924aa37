/*
 * Shows the viewed-product history as a horizontal strip, loading records from ProductHistoryDao
 * five at a time into a list that the GalleryAdapter displays. When the user drags right and the
 * strip settles with its final item fully visible, the next batch is appended. Tapping an item
 * opens the product detail fragment for that item's goods_id. initView must run before clear(),
 * because the adapter is only created there.
 */
package com.alvovik.view.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.GalleryAdapter;
import com.alvovik.data.ProductHistoryDao;
import com.alvovik.model.data.response.DataSearchProduct;

import java.util.ArrayList;
import java.util.List;

public class EpinGalleryView extends LinearLayout{

    private MyRecyclerView mRecyclerView;
    private GalleryAdapter mAdapter;
    /**
     * The adapter is built on this same list object, so batches are appended here and followed by
     * a notify rather than handed over as a new list.
     */
    private List<DataSearchProduct> mDatas = new ArrayList<DataSearchProduct>();
    /**
     * Set by onScrolled from the sign of the last horizontal move, so more history is loaded only
     * after a rightward drag.
     */
    private boolean isSlidingToLast = false;
    /**
     * Offset sent to loadHistory as "offset,count": the first request is "0,5".
     */
    private int page = 0;
    private int page_num = 5;

    public EpinGalleryView(Context context) {
        super(context);
    }

    public EpinGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(final BaseFragment fragment){

        List<DataSearchProduct> productHistoryList = new ProductHistoryDao(BaseActivity.getActivity()).loadHistory(page+","+page_num);
        mDatas.addAll(productHistoryList);

        // 得到控件
        mRecyclerView = (MyRecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.view_personal_record, this).findViewById(R.id.id_recyclerview_horizontal);

        // 设置管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        // 设置Adapter
        mAdapter = new GalleryAdapter(getContext(), mDatas);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {
            @Override
            public void onChange(View view, int position) {
            }
        });
        mAdapter.setOnItemClickLitener(new GalleryAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions index mDatas directly, because the adapter shows this same list.
                DataSearchProduct dataSearchProduct = mDatas.get(position);
                fragment.launch(true, BaseFragment.FragmentClasses.prodMainDetailsFragment);
                fragment.put("goods_id",dataSearchProduct.getGoods_id());
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // All three conditions are needed: scrolling has stopped, the last completely
                // visible position is the final item (index 4 of 5), and the last move had dx > 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && manager.findLastCompletelyVisibleItemPosition() == (manager.getItemCount()-1) && isSlidingToLast) {
                    //加载更多功能的代码
                    Log.w("ff","------加载更多功能的代码---------");
                    // The next offset is the number of items already shown, so after the first
                    // five the request becomes "5,5", then "10,5".
                    page = mAdapter.getItemCount();
                    List<DataSearchProduct> productHistoryList = new ProductHistoryDao(BaseActivity.getActivity()).loadHistory(page+","+page_num);
                    mDatas.addAll(productHistoryList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A dx of zero or less clears the flag, so dragging back left prevents the load at
                // the end.
                if(dx>0) {
                    isSlidingToLast = true;
                }else{
                    isSlidingToLast = false;
                }
            }
        });
    }


    /** Empties the strip once the history has been cleared. */
    public void clear() {
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
    }
}
