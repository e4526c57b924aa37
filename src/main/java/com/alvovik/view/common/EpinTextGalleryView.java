/*
 * Shows Title items as a horizontal strip in a custom RecyclerView that initView builds from an
 * inflated layout. A tapped item is scrolled to two fifths of the screen width from the start
 * edge, and its position and type go to the select-position callback. initView must run first,
 * since setRefreshSelectPoint and refresh use the layout manager, adapter and recycler view it
 * creates.
 */
package com.alvovik.view.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alvovik.BaseFragment;
import com.alvovik.EpinApplication;
import com.alvovik.R;
import com.alvovik.adapter.ListTextAdapter;
import com.alvovik.model.Title;

import java.util.List;

public class EpinTextGalleryView extends LinearLayout{
    private MyRecyclerView mRecyclerView;
    private ListTextAdapter mAdapter;
    private boolean isSlidingToLast = false;
    private LinearLayoutManager linearLayoutManager;
    //屏幕的宽度
    private int width;

    public EpinTextGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EpinTextGalleryView(Context context) {
        super(context);
    }

    public void initView(BaseFragment baseFragment, List<Title> datas){
        LayoutInflater.from(getContext()).inflate(R.layout.view_personal_record, this);
        mRecyclerView = (MyRecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        //设置布局管理器
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new ListTextAdapter(getContext(),datas);
        //设置适配器
        mRecyclerView.setAdapter(mAdapter);
        //获取屏幕宽度
        WindowManager wm = (WindowManager) EpinApplication.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        // Display width in pixels, read once here and shared by both scroll-to-selection paths.
        width = wm.getDefaultDisplay().getWidth();
        //Item滚动监听
        mRecyclerView.setOnItemScrollChangeListener(new MyRecyclerView.OnItemScrollChangeListener() {
            @Override
            public void onChange(View view, int position) {
            }
        });
        //设置回调监听
        mAdapter.setOnItemClickLitener(new ListTextAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, int type) {
                //滑动到选中位置
                linearLayoutManager.scrollToPositionWithOffset(position,width/5*2);
                mRecyclerView.smoothScrollToPosition(position);

                // Called without a null check, so a listener must be set before the first item
                // click or this call throws NullPointerException.
                selectPositionListerner.backPosition(position,type);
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
                // True only after a scroll with positive dx; a zero or negative dx sets it to
                // false.
                if(dx>0){
                    isSlidingToLast=true;
                }else {
                    isSlidingToLast=false;
                }
            }
        });
    }

    /**
     * 刷新选中position
     * @param position
     */
    public void setRefreshSelectPoint(int position){
        // Uses the same offset as a click, but as a plain jump with no smooth scroll and no
        // callback.
        Log.w("gg","---------setRefreshSelectPoint----"+position);
        //滑动到选中位置
        linearLayoutManager.scrollToPositionWithOffset(position,width/5*2);
    }

    /**
     * 刷新
     */
    public void refresh(){
        // Re-attaching the same adapter and then notifying makes the list rebind all of its items.
        Log.w("gg","---刷新------------");
        //设置适配器
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Gets the clicked position plus the type value the adapter passes with each click.
     */
    public interface CallBackSelectPositionListerner {
        void backPosition(int position,int type);
    }

    public CallBackSelectPositionListerner selectPositionListerner;

    public void setSelectPositionListerner(CallBackSelectPositionListerner listerner){
        selectPositionListerner = listerner;
    }
}
