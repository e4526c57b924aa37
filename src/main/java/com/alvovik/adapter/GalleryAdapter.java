/*
 * Binds product cards in a RecyclerView, each with a thumbnail, a name and a price prefixed with
 * ¥. onCreateViewHolder inflates the item layout and caches its three views in the holder.
 * onBindViewHolder then fills them from mDatas by position. A click handler is attached only if a
 * listener was set before the row is bound, and it reports the position that was bound.
 */
package com.alvovik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.R;
import com.alvovik.model.data.response.DataSearchProduct;
import com.alvovik.utility.ImageLoader2;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<DataSearchProduct> mDatas;
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Rows bound before this call get no click handler until they are bound again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public GalleryAdapter(Context context, List<DataSearchProduct> datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
    }

    @Override
    public int getItemCount() {
        // mDatas is not null-checked, so the list given to the constructor must not be null.
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        // Passing the parent with attach false lets the RecyclerView's layout params apply while
        // leaving the attaching to the RecyclerView.
        View view = mInflater.inflate(
                R.layout.include_personal_record_item, arg0, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view
                .findViewById(R.id.image);
        viewHolder.productView = (TextView) view.findViewById(R.id.product_name);
        viewHolder.goodspriceView = (TextView) view.findViewById(R.id.goods_price);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // Loads the thumbnail from the product's image object, with product_icon as the
        // placeholder.
        ImageLoader2.displayImage(viewHolder.mImg, mDatas.get(i).getImg().getThumb(), R.mipmap.product_icon);
        viewHolder.productView.setText(mDatas.get(i).getName());
        viewHolder.goodspriceView.setText("¥" + mDatas.get(i).getShop_price());
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // i is captured at bind time, so the reported position is the one this row had
                    // when it was last bound.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                }
            });
        }
    }

    /**
     * The fields are filled by onCreateViewHolder, not by this constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View arg0) {
            super(arg0);
        }

        ImageView mImg;
        TextView productView, goodspriceView;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

}
