/*
 * Supplies one page of a paged goods grid. Each adapter instance holds the full goods list but
 * exposes only the slice starting at curIndex * pageSize, so several instances, one per page, can
 * share the same list. getView maps the on-page position back to an index in the full list, then
 * loads the picture and fills in the struck-through market price and the promotion price.
 */
package com.alvovik.view.homeView;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.R;
import com.alvovik.model.HomeGoods;
import com.alvovik.utility.ImageLoader2;

import java.util.List;

public class BuyGridViewAdapter extends BaseAdapter {

    private List<HomeGoods> mDatas;
    private Context context;
    private LayoutInflater inflater;
    private int curIndex;  //第几页
    private int pageSize; //一页显示多少条

    public BuyGridViewAdapter(Context ctx, List<HomeGoods> datas, int curIndex, int pageSize) {
        this.inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        this.mDatas = datas;
        this.curIndex = curIndex;
        this.pageSize = pageSize;
    }

    /**
     * Example: with 20 goods and pageSize 8, pages 0 and 1 return 8, because 20 exceeds 8 and 16;
     * page 2 returns 20 - 16 = 4, because 20 is not more than 24.
     */
    @Override
    public int getCount() {
        //每页显示pageSize条数据，如果最后一页的数据不足pageSize则只显示剩余的条数
        return mDatas.size() > (curIndex + 1) * pageSize ? pageSize : (mDatas.size() - curIndex * pageSize);
    }

    @Override
    public Object getItem(int position) {
        // Offsets the page-relative position into the full list, so for page 2 with size 8,
        // position 3 reads element 19.
        return mDatas.get(curIndex * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the same absolute index, so ids stay distinct across pages that share one
        // list.
        return curIndex * pageSize + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder mItemHolder;
        if (convertView == null) {
            mItemHolder = new ItemHolder();
            convertView = View.inflate(context, R.layout.fragment_home_buy_gridview_item, null);
            mItemHolder.image = (ImageView) convertView.findViewById(R.id.iv_gridview_title);
            mItemHolder.marketPrice = (TextView) convertView.findViewById(R.id.tv_gridview_market_price);
            // The strike-through flag is added only when a row is first inflated; reused rows keep
            // it through the TextView held in their holder.
            mItemHolder.marketPrice.getPaint().setFlags(mItemHolder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            mItemHolder.shopPrice = (TextView) convertView.findViewById(R.id.tv_gridview_shop_price);
            convertView.setTag(mItemHolder);
        } else {
            mItemHolder = (ItemHolder) convertView.getTag();
        }
        int pos = position + curIndex * pageSize;
        if(mDatas.get(pos).getPic().indexOf("http://")>=0 || mDatas.get(pos).getPic().indexOf("https://")>=0) {
            ImageLoader2.loadImage(mItemHolder.image, mDatas.get(pos).getPic(), R.mipmap.product_icon);
        }else {
            ImageLoader2.loadImage(mItemHolder.image, "http://www.store.example/" + mDatas.get(pos).getPic(), R.mipmap.product_icon);
        }
        mItemHolder.marketPrice.setText(mDatas.get(pos).getMarket_price());
        // The promotion price gets a yuan sign in front, while the market price is shown exactly
        // as received.
        mItemHolder.shopPrice.setText("¥" + mDatas.get(pos).getPromote_price());
        return convertView;
    }

    class ItemHolder {
        ImageView image;
        TextView marketPrice;
        TextView shopPrice;
    }
}
