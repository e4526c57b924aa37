/*
 * Shows products in a list whose rows can each hold several product cells side by side, and opens
 * the product detail screen when a cell is tapped. Callers append pages of goods through the
 * setData and setFirstData variants, which grow one flat list and notify the view. getMyCount
 * turns that list into a row count, getItems slices out the goods for one row, and getView fills a
 * wrap row by passing each old cell to getViewInner for reuse. A tap also records the product in
 * browsing history when a username is stored in preferences.
 */
package com.alvovik.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.data.ProductHistoryDao;
import com.alvovik.model.Photo;
import com.alvovik.model.data.response.DataSearchProduct;
import com.alvovik.model.data.response.HomeYouXuanGoods;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PreNewSellListAdapter extends BaseAdapter {
    private BaseFragment fragment;
    private Context mContext;
    /**
     * Flat list of every loaded product; rows are computed over it, so the position passed to
     * getView is a row index, not an index into this list.
     */
    private List<HomeYouXuanGoods> items = new ArrayList<HomeYouXuanGoods>();
    /**
     * Products per row; setColNum keeps it at 1 or more, so the row arithmetic never divides by
     * zero.
     */
    private int colNum = 1;

    public PreNewSellListAdapter(Context context, BaseFragment fragment) {
        mContext = context;
        this.fragment = fragment;
    }

    public int getColNum() {
        return colNum;
    }

    /**
     * Zero or negative values fall back to 1; this only stores the value, so the list must be
     * notified afterwards to redraw.
     */
    public void setColNum(int colNum) {
        this.colNum = colNum <= 0 ? 1 : colNum;
    }

    /**
     * && binds tighter than ||, so a page is taken when it is non-empty or when curPage is 1 or
     * less, and a null or empty first page still notifies. Example: an empty list with curPage 3
     * shows the no-more-data toast and leaves items unchanged.
     */
    public void setData(List datas, int curPage) {
        if (datas != null && datas.size() != 0 || curPage <= 1) {
            if (datas != null) {
                items.addAll(datas);
            }
            notifyDataSetChanged();
        } else {
            ToastUtils.showToast(BaseActivity.getActivity(), "没有更多数据");
        }
    }

    /**
     * Also accepts while 9 or fewer items are loaded; for example, an empty page 3 with 8 items
     * loaded notifies quietly instead of showing the toast.
     */
    public void setFirstData(List datas, int curPage) {
        if (datas != null && datas.size() != 0 || curPage <= 1 || items.size() <= 9) {
            if (datas != null) {
                items.addAll(datas);
            }
            notifyDataSetChanged();
        } else {
            ToastUtils.showToast(BaseActivity.getActivity(), "没有更多数据");
        }
    }

    public void setData(List datas) {
        if (datas != null && datas.size() != 0) {
            items.addAll(datas);
            notifyDataSetChanged();
        } else {
            ToastUtils.showToast(BaseActivity.getActivity(), "没有更多数据");
        }
    }

    /**
     * Empties the list without notifying; the next notify redraws, while clearAllItems redraws at
     * once.
     */
    public void refresh(){
        items.clear();
    }

    /**
     * clear all items
     */
    public void clearAllItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so edits by the caller change what is shown and need notifyAdapter
     * afterwards.
     */
    public List<HomeYouXuanGoods> getAdapterItems() {
        return items;
    }

    public void notifyAdapter() {
        this.notifyDataSetChanged();
    }

    /**
     * Reports rows, not products, so list positions run from 0 to getMyCount() - 1.
     */
    @Override
    public int getCount() {
        return getMyCount();
    }

    @Override
    public HomeYouXuanGoods getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // number of rows when colNum items share one row
    public int getMyCount() {
        // Ceiling of size / colNum when colNum > 1. Example: 7 items in 2 columns give 7 / 2 = 3
        // plus 1 for the remainder, so 4 rows; 6 items give exactly 3.
        int count = items.size() == 0 ? 0 : (colNum > 1 ? (items.size() / colNum + (items
                .size() % colNum > 0 ? 1 : 0)) : items.size());
        if (items.size() != 0 && colNum > 1) {
            Log.w("mm", "-----count---------" + count);
        }
        return count;

    }

    /**
     * Returns the products of one row, starting at index position * colNum, with a shorter array
     * for a partial last row.
     */
    public HomeYouXuanGoods[] getItems(int position) {
        Log.w("mm", "-----getItems---------" + position);
        HomeYouXuanGoods[] items;
        if (colNum == 1) {
            items = new HomeYouXuanGoods[]{getItem(position)};
        } else {
            int start = position * colNum;
            int end = start + colNum;
            Log.w("mm", "-----start---------" + start + "------end---" + end);
            // Clamps the last row. Example: 7 items, colNum 2, position 3 give start 6 and end 8,
            // clamped to 7, so a one-element array.
            if (end > this.items.size()) {
                end = this.items.size();
                Log.w("mm", "-----end > getCount()---------" + end);
            }

            items = new HomeYouXuanGoods[end - start];
            for (int i = start; i < end; i++) {
                items[i - start] = this.items.get(i);
            }
        }
        Log.w("mm", "-----items--------" + items.length);
        return items;
    }

    private View createWrapView() {
        View layout = View.inflate(mContext, R.layout.layout_grid_inner, null);
        return layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mContext.getResources().getDimensionPixelOffset(
                R.dimen.gride_ver_space);
        View wrapView;
        // A recycled row keeps its previous cells, which the column loop below hands to
        // getViewInner for reuse.
        if (convertView == null) {
            wrapView = createWrapView();
        } else {
            wrapView = convertView;
        }
        HomeYouXuanGoods[] items = getItems(position);
        // 保证所有子View都可用
        int size = ((ViewGroup) wrapView).getChildCount();
        // Hides children past colNum, so a row recycled from a wider layout shows no extra cells.
        for (int i = 0; i < size; i++) {
            View child = ((ViewGroup) wrapView).getChildAt(i);
            if (i < colNum) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);
            }
        }
        LinearLayout parentlayout = ((LinearLayout) wrapView);
        for (int i = 0; i < colNum; i++) {
            HomeYouXuanGoods data;
            if (i < items.length) {
                data = items[i];
            } else {
                data = null;
            }
            // The old cell at column i is detached, rebound by getViewInner through its cached
            // holder and re-added at the same index; when no child exists there, getViewInner
            // inflates a new one.
            View childView = parentlayout.getChildAt(i);
            if (childView != null) {
                parentlayout.removeView(childView);
            }
            // Width 0 with weight 1 gives each of the colNum columns an equal share of the row
            // width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            View view = getViewInner(data, childView);
            parentlayout.addView(view, i, layoutParams);
            // INVISIBLE rather than GONE keeps an empty slot's width, so a lone item in the last
            // row stays column-sized instead of stretching.
            view.setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);
        }

        return wrapView;
    }

    class PreNewSellHolder {
        TextView descView;
        TextView marketPriceView;
        TextView shopPriceView;
        ImageView thumbView;
        ImageView noGoodPic;
        ImageView newSellPic;
        LinearLayout productLayout;
    }

    /**
     * Binds one product to a cell, inflating and tagging a new cell when convertView is null; a
     * null product leaves the cell's content as it was, and getView then hides it.
     */
    private View getViewInner(final HomeYouXuanGoods newSellProd, View convertView) {
        PreNewSellHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.fragment_home_gridview_item, null);
            holder = new PreNewSellHolder();
            holder.productLayout = (LinearLayout) convertView.findViewById(R.id.product_id);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_gridview_title);
            holder.noGoodPic = (ImageView) convertView.findViewById(R.id.iv_pre_sell_no_good_pic);
            holder.newSellPic = (ImageView) convertView.findViewById(R.id.iv_prod_new_sell_pic);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_gridview_desc);
            holder.marketPriceView = (TextView) convertView
                    .findViewById(R.id.tv_gridview_market_price);
            // Strike-through is set once at inflation and stays on the paint while the cell is
            // reused.
            holder.marketPriceView.getPaint().setFlags(
                    holder.marketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.shopPriceView = (TextView) convertView.findViewById(R.id.tv_gridview_shop_price);
            convertView.setTag(holder);
        } else {
            holder = (PreNewSellHolder) convertView.getTag();
        }

        // Stock arrives as a string, so only the exact text "0" shows the out-of-stock image.
        if (newSellProd != null) {
            // ---------依据商品库存情况显示是否缺货-------------

            if (!newSellProd.getGoods_number().equals("0")) {
                holder.noGoodPic.setVisibility(View.GONE);
            } else {
                holder.noGoodPic.setVisibility(View.VISIBLE);
            }

            if (newSellProd.getGoods_thumb().indexOf("http://") < 0
                    && newSellProd.getGoods_thumb().indexOf("https://") < 0) {
                // 利用image Loader 加载Url图片
                ImageLoader2.loadImage(holder.thumbView, "http://www.shop.example/" + newSellProd.getGoods_thumb(), R.mipmap.product_icon);
            } else {
                ImageLoader2.loadImage(holder.thumbView, newSellProd.getGoods_thumb(), R.mipmap.product_icon);
            }

            holder.descView.setText(newSellProd.getGoods_name());
            holder.marketPriceView.setText(newSellProd.getMarket_price());
            holder.shopPriceView.setText("\u00a5" + newSellProd.getShop_price());
            //让每一个商品被点击的时候实现跳转到商品详情页面的功能
            holder.productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PreNewSellListAdapter.this.fragment.launch(true, BaseFragment.FragmentClasses.prodMainDetailsFragment);
                    PreNewSellListAdapter.this.fragment.put("goods_id", newSellProd.getGoods_id());
                    // History is written only when a stored username is valid; the detail screen
                    // opens either way.
                    String startLoginName = PrefsUtil.getPrefs("epinUser").getString("username", "");
                    if (StringUtil.isValid(startLoginName)) {
                        DataSearchProduct product = new DataSearchProduct();
                        product.setGoods_id(newSellProd.getGoods_id());
                        product.setName(newSellProd.getGoods_name());
                        product.setMarket_price(newSellProd.getMarket_price());
                        product.setShop_price(newSellProd.getShop_price());
                        Photo photo = new Photo(1);
                        // Resolves the thumbnail with the same relative-path rule as the image
                        // load above, so the history entry holds a full URL.
                        if (newSellProd.getGoods_thumb().indexOf("http://") < 0
                                && newSellProd.getGoods_thumb().indexOf("https://") < 0) {
                            photo.setThumb("http://www.shop.example/" + newSellProd.getGoods_thumb());
                        } else {
                            photo.setThumb(newSellProd.getGoods_thumb());
                        }
                        product.setImg(photo);
                        new ProductHistoryDao(BaseActivity.getActivity()).save(product);
                    }
                }
            });
        }

        return convertView;
    }
}
