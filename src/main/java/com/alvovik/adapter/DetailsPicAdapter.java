/*
 * Feeds a RecyclerView with image rows, one per string in the list. Each string is passed to
 * ImageLoader2.load together with the row's ImageView and R.mipmap.product_details_icon. Click
 * handling is optional. A listener given through setOnItemClickLitener receives the row view and
 * the position the row had when it was bound.
 */
package com.alvovik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvovik.R;
import com.alvovik.utility.ImageLoader2;

import java.util.List;

public class DetailsPicAdapter extends RecyclerView.Adapter<DetailsPicAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<String> mDatas;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }

    /**
     * Null until set; while it is null, onBindViewHolder attaches no click handler to the rows.
     */
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * The listener is only attached during binding. Rows bound before this call get no handler
     * until they are bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    public DetailsPicAdapter(Context context, List<String> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it to the parent; RecyclerView adds the row itself.
        View view = mInflater.inflate(R.layout.view_photo, parent,
                false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.image);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // The position is captured at bind time. A click therefore reports where the row was when
        // last bound, for example 3 for the fourth string.
        final int position = i;
        ImageLoader2.load(viewHolder.mImg, mDatas.get(position), R.mipmap.product_details_icon);

        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
                }
            });
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
