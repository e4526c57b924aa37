/*
 * Shows a caller-owned list of Title entries as a RecyclerView list, drawing any entry whose
 * isSelect is true in the highlight colour with a drawable under the text. selectPoint keeps the
 * index of the last selected entry bound. A tap reports the tapped position together with that
 * index to the listener, which decides the new selection.
 */
package com.alvovik.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mobileim.YWChannel;
import com.alvovik.R;
import com.alvovik.model.Title;

import java.util.List;

public class ListTextAdapter extends RecyclerView.Adapter<ListTextAdapter.ViewHolder> {
    private List<Title> mDatas;
    private LayoutInflater mInflater;
    /**
     * Changed only while binding a selected entry, so it holds the last such index bound and
     * starts at 0.
     */
    private int selectPoint;
    public interface OnItemClickLitener {
        void onItemClick(View view, int position,int selectpostion);
    }

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Rows bound before this call get no click listener.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public ListTextAdapter(Context context, List<Title> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;
        ViewHolder holder = null;
        view = mInflater.inflate(R.layout.home_article_title_list_item, viewGroup,false);
        holder = new ViewHolder(view);
        holder.titleName = (TextView) view.findViewById(R.id.tv_home_article_list_title);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first or nothing shows.
        Drawable drawable = YWChannel.getResources().getDrawable(R.mipmap.bg_honggang);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if(mDatas.get(i).isSelect()) {
            Log.w("gg","---------iiiiiiiii---"+i);
            selectPoint = i;
            viewHolder.titleName.setTextColor(YWChannel.getResources().getColor(R.color.ec5151));
            viewHolder.titleName.setCompoundDrawables(null, null, null, drawable);
        }else{
            viewHolder.titleName.setTextColor(YWChannel.getResources().getColor(R.color._404040));
            viewHolder.titleName.setCompoundDrawables(null, null, null,null);
        }
        viewHolder.titleName.setText(mDatas.get(i).getTitle());
        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            // i is the position at bind time and selectPoint is read at tap time.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i,selectPoint);
                    Log.w("gg","---------i--点击选中---"+i+"-----之前选的"+selectPoint);

                }
            });
            }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleName;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
