/*
 * Shows one topic's goods as a horizontal RecyclerView strip inside this layout and routes taps to
 * detail screens. initView must be called before the view shows anything. Each call clears the
 * earlier children and re-inflates, so a recycled row can be rebound to another topic. Taps on
 * items before the last open the product detail screen with that item's goods id, and a tap on the
 * last item opens the topic detail screen with the topic id and title. A scroll listener records
 * whether the latest horizontal movement went right.
 */
package com.alvovik.view.homeView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.HomeLifeGoodsAdapter;
import com.alvovik.model.data.response.DataHomeTopic;
import com.alvovik.model.data.response.HomeYouXuanGoods;
import com.alvovik.view.common.MyRecyclerView;

public class EpinHomeLifeProdListView extends LinearLayout {

    private MyRecyclerView mRecyclerView;
    private HomeLifeGoodsAdapter mAdapter;
    private boolean isSlidingToLast = false;//记录RecyclerView滑动的方向

    public EpinHomeLifeProdListView(Context context) {
        super(context);
    }

    public EpinHomeLifeProdListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Builds the strip from homeTopic.getData(); the fragment receives the values needed by the
     * next screen and performs the launch.
     */
    public void initView(final DataHomeTopic homeTopic,  final BaseFragment fragment) {
        // Clearing first keeps repeated calls from stacking copies of the layout, since the
        // inflate below attaches it to this view.
        removeAllViews();
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_home_life_prod_layout, this);
        mRecyclerView = (MyRecyclerView) itemView.findViewById(R.id.id_recyclerview_horizontal);
        // 设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        // 设置adapter
        mAdapter = new HomeLifeGoodsAdapter(getContext(),homeTopic.getData());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {
            @Override
            public void onChange(View view, int position) {
            }
        });

        mAdapter.setOnItemClickLitener(new HomeLifeGoodsAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The last adapter position is treated as the entry to the whole topic: with 5
                // items, positions 0 to 3 open products and position 4 opens the topic. Goods
                // items are cast to HomeYouXuanGoods and read at the same position.
                if(position < mAdapter.getItemCount()-1) {
                    fragment.launch(true, BaseFragment.FragmentClasses.prodMainDetailsFragment);
                    fragment.put("goods_id",((HomeYouXuanGoods) homeTopic.getData().get(position)).getGoods_id());
                }else{
                    fragment.put("topic_id",homeTopic.getTopic_id());
                    fragment.put("title",homeTopic.getTitle());
                    fragment.launch(true, BaseFragment.FragmentClasses.homeSceneDetailsFragment);
                }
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
                // 大于0表示正在向右滚动
                if (dx > 0) {
                    isSlidingToLast = true;
                } else {
                    // 小于等于0 表示停止或向左滚动
                    isSlidingToLast = false;
                }
            }
        });
    }

}
