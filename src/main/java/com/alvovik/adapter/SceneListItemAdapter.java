/*
 * Shows scene products in a list whose rows each hold up to colNum product cells, and opens the
 * product detail screen on a tap. Pages are appended to one flat list through the setData and
 * setFirstData variants. getMyCount converts that list into a row count, getItems slices the
 * products of one row, and getView fills a wrap row's cells through getViewInner. Cells cache
 * their views in a tagged holder and are recycled column by column. A tap also stores the product
 * in browsing history when a username is saved.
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
import com.alvovik.model.newbrach.SceneProductItem;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SceneListItemAdapter extends BaseAdapter {
    private BaseFragment fragment;
    private Context mContext;
    /**
     * All loaded products in load order; getView receives row indexes, which getItems maps onto
     * this list.
     */
    private List<SceneProductItem> items = new ArrayList<SceneProductItem>();
    private int colNum = 1;

    public SceneListItemAdapter(Context context, BaseFragment fragment) {
        mContext = context;
        this.fragment = fragment;
    }

    public int getColNum() {
        return colNum;
    }

    /**
     * Values of 0 or less become 1, which keeps the division in getMyCount and the slicing in
     * getItems valid.
     */
    public void setColNum(int colNum) {
        this.colNum = colNum <= 0 ? 1 : colNum;
    }

    /**
     * Because && binds before ||, the page is appended when it has items, or the call just
     * notifies when curPage is 1 or less; a later empty page shows the no-more-data toast instead.
     */
    public void setData(List datas, int curPage) {
        if (datas != null && datas.size() != 0 || curPage <= 1) {
            if (datas != null) items.addAll(datas);
            notifyDataSetChanged();
        } else {
            ToastUtils.showToast(BaseActivity.getActivity(), "没有更多数据");
        }
    }

    public void setFirstData(List datas, int curPage) {
        // The extra items.size() <= 9 case means a short list never triggers the toast: with 5
        // items loaded, an empty page 4 only notifies.
        if (datas != null && datas.size() != 0 || curPage <= 1 || items.size() <= 9) {
            if (datas != null) items.addAll(datas);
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
     * Clears without notifying, so the old rows stay on screen until the next data call notifies.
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
     * The returned list is the adapter's own, not a copy.
     */
    public List<SceneProductItem> getAdapterItems() {
        return items;
    }

    public void notifyAdapter() {
        this.notifyDataSetChanged();
    }

    /**
     * Counts rows: for example, 5 products with colNum 2 give 3 rows.
     */
    @Override
    public int getCount() {
        return getMyCount();
    }

    @Override
    public SceneProductItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // number of rows when colNum items share one row
    public int getMyCount() {
        // Rounds up: items.size() / colNum plus 1 when a remainder exists. Example: 9 items,
        // colNum 4 give 2 + 1 = 3 rows.
        int count = items.size() == 0 ? 0 : (colNum > 1 ? (items.size() / colNum + (items
                .size() % colNum > 0 ? 1 : 0)) : items.size());
        if (items.size() != 0 && colNum > 1) {
            Log.w("mm", "-----count---------" + count);
        }
        return count;

    }

    public SceneProductItem[] getItems(int position) {
        Log.w("mm", "-----getItems---------" + position);
        SceneProductItem[] items;
        if (colNum == 1) {
            items = new SceneProductItem[]{getItem(position)};
        } else {
            // Row position p covers products p * colNum up to, but not including, p * colNum +
            // colNum.
            int start = position * colNum;
            int end = start + colNum;
            Log.w("mm", "-----start---------" + start + "------end---" + end);
            // Only the last row can run past the list end. Example: 9 items, colNum 4, position 2
            // give start 8 and end 12, clamped to 9, so one product.
            if (end > this.items.size()) {
                end = this.items.size();
                Log.w("mm", "-----end > getCount()---------" + end);
            }

            items = new SceneProductItem[end - start];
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
        if (convertView == null) {
            wrapView = createWrapView();
        } else {
            wrapView = convertView;
        }
        // Here items shadows the field and holds only this row's products.
        SceneProductItem[] items = getItems(position);
        // 保证所有子View都可用
        int size = ((ViewGroup) wrapView).getChildCount();
        // Keeps the first colNum children visible and hides the rest, so a layout with more
        // children than columns shows the right number.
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
            SceneProductItem data;
            if (i < items.length) {
                data = items[i];
            } else {
                data = null;
            }
            // Removing and re-adding the child at the same index lets getViewInner rebind the
            // existing cell through its holder instead of inflating a new one.
            View childView = parentlayout.getChildAt(i);
            if (childView != null) {
                parentlayout.removeView(childView);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            View view = getViewInner(data, childView);
            parentlayout.addView(view, i, layoutParams);
            // An empty slot stays INVISIBLE so it still takes its weighted width and the filled
            // cells line up with the rows above.
            view.setVisibility(data == null ? View.INVISIBLE : View.VISIBLE);
        }

        return wrapView;
    }

    class SceneItemHolder {
        TextView descView;
        TextView marketPriceView;
        TextView shopPriceView;
        ImageView thumbView;
        ImageView newSellPic;
        LinearLayout productLayout;
    }

    /**
     * Inflates and tags a cell when convertView is null, otherwise reads the holder back from the
     * tag; with a null product only that setup runs.
     */
    private View getViewInner(final SceneProductItem homeLove, View convertView) {
        SceneItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.fragment_home_gridview_item, null);
            holder = new SceneItemHolder();
            holder.productLayout = (LinearLayout) convertView.findViewById(R.id.product_id);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.iv_gridview_title);
            holder.newSellPic = (ImageView) convertView.findViewById(R.id.iv_prod_new_sell_pic);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_gridview_desc);
            holder.marketPriceView = (TextView) convertView
                    .findViewById(R.id.tv_gridview_market_price);
            // The strike-through flag is added on the existing paint flags, so other flags such as
            // anti-aliasing are kept.
            holder.marketPriceView.setPaintFlags(holder.marketPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.shopPriceView = (TextView) convertView.findViewById(R.id.tv_gridview_shop_price);
            convertView.setTag(holder);
        } else {
            holder = (SceneItemHolder) convertView.getTag();
        }

        if (homeLove != null) {
            if (homeLove.getPic().indexOf("http://") < 0
                    && homeLove.getPic().indexOf("https://") < 0) {
                // 利用image Loader 加载Url图片
                ImageLoader2.loadImage(holder.thumbView, "http://www.shop.example/" + homeLove.getPic(), R.mipmap.product_icon);
            } else {
                ImageLoader2.loadImage(holder.thumbView, homeLove.getPic(), R.mipmap.product_icon);
            }

            holder.descView.setText(homeLove.getGoods_name());
            holder.marketPriceView.setText(homeLove.getMarket_price());
            holder.shopPriceView.setText("\u00a5" + homeLove.getShop_pirce());
            //让每一个商品被点击的时候实现跳转到商品详情页面的功能
            holder.productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SceneListItemAdapter.this.fragment.launch(true, BaseFragment.FragmentClasses.prodMainDetailsFragment);
                    fragment.put("goods_id", homeLove.getGoods_id());
                    String startLoginName = PrefsUtil.getPrefs("epinUser").getString("username", "");
                    // Only a stored, valid username leads to a history entry; without one the tap
                    // only opens the detail screen.
                    if (StringUtil.isValid(startLoginName)) {
                        DataSearchProduct product = new DataSearchProduct();
                        product.setGoods_id(homeLove.getGoods_id());
                        product.setName(homeLove.getGoods_name());
                        product.setMarket_price(homeLove.getMarket_price());
                        product.setShop_price(homeLove.getShop_pirce());
                        Photo photo = new Photo(1);
                        // The history thumbnail uses the same prefix rule as the displayed image,
                        // so both point at the same URL.
                        if (homeLove.getPic().indexOf("http://") < 0
                                && homeLove.getPic().indexOf("https://") < 0) {
                            photo.setThumb("http://www.shop.example/" + homeLove.getPic());
                        } else {
                            photo.setThumb(homeLove.getPic());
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
