/*
 * Feeds a RecyclerView with hot-selling products, each shown as a thumbnail, a name and a
 * yen-prefixed shop price. The list is kept by reference, so the caller changes it and then
 * notifies the adapter. Taps reach the listener set through setOnItemClickLitener, with the item
 * view and the bound position.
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
import com.alvovik.model.newbrach.ProdHotGoods;
import com.alvovik.utility.ImageLoader2;

import java.util.List;

//热销商品的Adapter
public class ProdDetailsHotGoodsAdapter extends RecyclerView.Adapter<ProdDetailsHotGoodsAdapter.ViewHolder>{

    private List<ProdHotGoods> mDatas;
    private LayoutInflater mInflater;

    public static interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Set this before items are bound: onBindViewHolder attaches a click handler only when a
     * listener is already present.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public ProdDetailsHotGoodsAdapter(Context context, List<ProdHotGoods> mDatas) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ProdDetailsHotGoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates against the parent without attaching it, so the item gets the RecyclerView's
        // layout params; the holder's views are looked up once here.
        View view = mInflater.inflate(R.layout.include_personal_record_item, viewGroup, false);
        final ProdDetailsHotGoodsAdapter.ViewHolder holder = new ProdDetailsHotGoodsAdapter.ViewHolder(view);
        holder.mImg = (ImageView) view.findViewById(R.id.image);
        holder.productView = (TextView) view.findViewById(R.id.product_name);
        holder.goodspriceView = (TextView) view.findViewById(R.id.goods_price);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ProdDetailsHotGoodsAdapter.ViewHolder viewHolder, final int i) {

        if (mDatas.get(i).getThumb().indexOf("http://")>=0 || mDatas.get(i).getThumb().indexOf("https://")>=0){
            ImageLoader2.loadImage(viewHolder.mImg, mDatas.get(i).getThumb(), R.mipmap.product_icon);
        }else{
            ImageLoader2.loadImage(viewHolder.mImg, "http://www.shop.example/"+mDatas.get(i).getThumb(), R.mipmap.product_icon);
        }
        viewHolder.productView.setText(mDatas.get(i).getName());
        viewHolder.goodspriceView.setText("¥" + mDatas.get(i).getShop_price());

        if (mOnItemClickLitener != null) {
            // The handler reports the position i captured when this holder was bound; a later bind
            // replaces the handler.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                }
            });
        }
    }

    /**
     * Holds the looked-up views so that binding needs no findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        TextView productView;
        TextView goodspriceView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
