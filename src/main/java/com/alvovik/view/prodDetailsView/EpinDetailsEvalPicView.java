/*
 * Shows a list of image addresses as a horizontally scrolling row by inflating a layout into this
 * view and binding a DetailsPicAdapter to its recycler. initView does all the setup; the
 * item-change and click listeners have empty bodies, and the scroll listener only records the
 * direction of the last horizontal scroll step.
 */
package com.alvovik.view.prodDetailsView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alvovik.R;
import com.alvovik.adapter.DetailsPicAdapter;
import com.alvovik.view.common.MyRecyclerView;

import java.util.List;

public class EpinDetailsEvalPicView extends LinearLayout {

    private MyRecyclerView mRecyclerView;
    private DetailsPicAdapter mAdapter;

    /**
     * True after a scroll step with positive dx, false after any other step.
     */
    private boolean isSlidingToLast = false;

    public EpinDetailsEvalPicView(Context context) {
        super(context);
    }

    public EpinDetailsEvalPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before the row shows anything; each call inflates the layout into this view
     * again.
     */
    public void initView(final List<String> imgs) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_personal_record, this);
        mRecyclerView = (MyRecyclerView) view.findViewById(R.id.id_recyclerview_horizontal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new DetailsPicAdapter(getContext(), imgs);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {
            @Override
            public void onChange(View view, int position) {

            }
        });
        //item管理
        mAdapter.setOnItemClickLitener(new DetailsPicAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A dx of zero counts as not sliding toward the end, so a purely vertical step
                // also resets the flag.
                if (dx > 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
    }
}
