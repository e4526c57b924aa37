package com.alvovik.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.R;
import com.alvovik.model.data.response.HomeYouXuanGoods;
import com.alvovik.utility.ImageLoader2;

import java.util.List;

public class HomeLifeGoodsAdapter extends RecyclerView.Adapter<HomeLifeGoodsAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<HomeYouXuanGoods> mDatas;
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Must be set before rows are bound; rows bound earlier have no handler until they are bound
     * again.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public HomeLifeGoodsAdapter(Context context, List<HomeYouXuanGoods> datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
    }

    @Override
    public int getItemCount() {
        // Adds 1 for the trailing card, so an empty list still shows one card.
        return mDatas.size() + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        View view = mInflater.inflate(
                R.layout.include_home_life_item, arg0, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (ImageView) view
                .findViewById(R.id.image);
        viewHolder.productView = (TextView) view.findViewById(R.id.product_name);
        viewHolder.goodspriceView = (TextView) view.findViewById(R.id.goods_price);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        if (i < mDatas.size()) {
            // indexOf finds the scheme anywhere in the path, not only at its start. For example, a
            // path of img/a.jpg gets the base address put in front of it.
            if (mDatas.get(i).getPic().indexOf("http://") >= 0 || mDatas.get(i).getPic().indexOf("https://") >= 0) {
                ImageLoader2.displayImage(viewHolder.mImg, mDatas.get(i).getPic(), R.mipmap.icon_zhanwei_pic);
            } else {
                ImageLoader2.displayImage(viewHolder.mImg, "http://www.shop.example/" + mDatas.get(i).getPic(), R.mipmap.icon_zhanwei_pic);
            }
            viewHolder.productView.setText(mDatas.get(i).getGoods_name());
            viewHolder.goodspriceView.setText("¥" + mDatas.get(i).getShop_price());
        } else {
            ImageLoader2.displayImage(viewHolder.mImg, "", R.mipmap.icon_home_life_more_pic);
            viewHolder.productView.setText("");
            viewHolder.goodspriceView.setText("");
        }

        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // i is the position at bind time; at i == mDatas.size() the click came from
                    // the trailing card.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                }
            });
        }
    }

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
