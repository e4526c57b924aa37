/*
 * Lays out HomeLove products in rows of colNum cells, each row being one LinearLayout. Products
 * build up in items across pages through the setData and setFirstData methods. getCount returns
 * the number of rows, not the number of products. getView takes a row's slice from getItems and
 * fills each cell through getViewInner, reusing the cell views already in the row. Clicking a cell
 * opens the product details through the fragment. When no username is stored, the click also saves
 * the product to the local browsing history.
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
import com.alvovik.model.HomeLove;
import com.alvovik.model.Photo;
import com.alvovik.model.data.response.DataSearchProduct;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ListGridAdapter extends BaseAdapter
{
    /**
     * All loaded products in one flat list; rows are derived from it by colNum.
     */
    private List<HomeLove> items = new ArrayList<>();
    /**
     * The number of cells per row; setColNum keeps it at 1 or more.
     */
    private int colNum = 1;
    private Context mContext;
    private BaseFragment fragment;

    public ListGridAdapter(Context context, BaseFragment baseFragment)
    {
        mContext = context;
        fragment = baseFragment;
    }

    public int getColNum()
    {
        return colNum;
    }

    /**
     * 设置显示列数 默认1列, 最小为1
     */
    public void setColNum(int colNum)
    {
        this.colNum = colNum > 0 ? colNum : 1;
    }

    /**
     * 添加分页数据
     */
    public void setData(List productList, int pageIndex)
    {
        // An empty result past page 1 only shows a toast and keeps the items. A null list on page
        // 1 or lower adds nothing.
        if ((productList == null || productList.size() == 0) && pageIndex > 1) {
            ToastUtils.showToast(BaseActivity.getActivity(), "没有更多数据");
        } else {
            if (productList != null) {
                items.addAll(productList);
            }
            // Runs even for an empty first page, so the list redraws with whatever items already
            // holds.
            this.notifyDataSetChanged();
        }
    }

    /**
     * 添加分页数据
     */
    public void setFirstData(List productList, int pageIndex)
    {
        // Unlike setData, this shows the toast only when more than 9 items are already loaded. For
        // example, an empty page 2 with 6 items loaded shows no toast and just notifies.
        if ((productList == null || productList.size() == 0) && pageIndex > 1 && items.size() > 9) {
            ToastUtils.showToast(BaseActivity.getActivity(), "没有更多数据");
        } else {
            if (productList != null) {
                items.addAll(productList);
            }
            this.notifyDataSetChanged();
        }
    }


    /**
     * 更新数据
     */
    public void setData(List productList)
    {
        // Without a page number, any empty or null result shows the toast and skips notifying.
        if (productList == null || productList.size() == 0) {
            ToastUtils.showToast(BaseActivity.getActivity(), "没有更多数据");
        } else {
            items.addAll(productList);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Clears without notifying, so the list is not told of the change until data is added or a
     * notify follows.
     */
    public void refresh()
    {
        items.clear();
    }

    public void clearAllItems()
    {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it change the adapter's contents.
     */
    public List<HomeLove> getAdapterItems()
    {
        return items;
    }

    public void notifyAdapter()
    {
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return getMyCount();
    }

    @Override
    public HomeLove getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Row count is allCount / colNum rounded up. For example, 7 items with colNum 2 give 3 rows
     * plus 1 for the remainder, 4 in all.
     */
    public int getMyCount()
    {
        int count = 0;
        int allCount = items.size();
        if (allCount == 0) {
            count = 0;
        } else if (colNum > 1) {
            count = allCount / colNum;
            int rest = allCount % colNum;
            if (rest > 0) {
                count++;
            }
            Log.w("mm", "-----count---------" + count);
        } else {
            count = allCount;
        }
        return count;
    }

    /**
     * Returns the products for row index. With colNum 2 and 7 items, row 3 gives start 6 and end
     * 8, which is clipped to 7, so the array has one entry.
     */
    public HomeLove[] getItems(int index)
    {
        Log.w("mm", "-----getItems---------" + index);
        // This local array shadows the field, so the field is reached as this.items below.
        HomeLove[] items = null;

        if (colNum == 1) {
            items = new HomeLove[1];
            items[0] = this.getItem(index);
        } else {
            int start = index * colNum;
            int end = start + colNum;

            Log.w("mm", "-----start---------" + start + "------end---" + end);

            if (end > this.items.size()) {
                end = this.items.size();

                Log.w("mm", "-----end > getCount()---------" + end);
            }

            items = new HomeLove[end - start];

            for (int i = start; i < end; i++) {
                items[i - start] = this.items.get(i);
            }

        }

        Log.w("mm", "-----items--------" + items.length);

        return items;
    }

    private View createWrapView()
    {
        return View.inflate(mContext, R.layout.layout_grid_inner, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View wrapView = null;
        mContext.getResources().getDimensionPixelOffset(R.dimen.gride_ver_space);

        if (convertView == null) {
            wrapView = createWrapView();
        } else {
            wrapView = convertView;
        }

        HomeLove[] items = this.getItems(position);
        //gridview rows默认的visiblity
        int defChildCount = ((ViewGroup) wrapView).getChildCount();

        // Hides children past colNum, which a recycled row can have if it was built when colNum
        // was larger.
        for (int i = 0; i < defChildCount; i++) {
            View itemWrap = ((ViewGroup) wrapView)
                    .getChildAt(i);
            itemWrap.setVisibility(i < colNum ? View.VISIBLE : View.GONE);
        }

        LinearLayout itemWrapView = (LinearLayout) wrapView;
        for (int i = 0; i < colNum; i++) {

            HomeLove homeLove = null;

            // Slots past the end of the last row's slice stay null and are shown as empty cells.
            if (i < items.length) {
                homeLove = items[i];
            }

            // 尝试重用已有的对象
            View itemView = itemWrapView.getChildAt(i);
            if (itemView != null) {
                // The child is removed and added back at the same index with width 0 and weight 1,
                // so every cell takes an equal share of the row.
                itemWrapView.removeView(itemView);
            }

            View child = getViewInner(homeLove, itemView);

            LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

            itemWrapView.addView(child, i, vp);

            // INVISIBLE rather than GONE keeps an empty slot's width, so the last row's cells line
            // up with full rows.
            child.setVisibility(homeLove == null ? View.INVISIBLE : View.VISIBLE);
        }

        return wrapView;
    }

    private View getViewInner(final HomeLove homeLove, View convertView)
    {
        GridItemHolder holder = null;
        // A new cell is inflated only when the row has no child at this index to reuse.
        if (convertView == null) {
            holder = new GridItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.fragment_home_gridview_item, null);
            holder.productLayout = (LinearLayout) convertView.findViewById(R.id.product_id);
            holder.picImage = (ImageView) convertView.findViewById(R.id.iv_gridview_title);
            holder.presaleImage = (ImageView) convertView.findViewById(R.id.iv_prod_new_sell_pic);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_gridview_desc);
            holder.marketPriceText = (TextView) convertView.findViewById(R.id.tv_gridview_market_price);
            //设置中间划线
            holder.marketPriceText.getPaint().setFlags(holder.marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.shopPriceText = (TextView) convertView.findViewById(R.id.tv_gridview_shop_price);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        // A null product leaves the cell's old content in place; getView hides that cell.
        if (homeLove != null) {
            // Uses the same address rule as the image in the click handler below: a path
            // containing a scheme is used as is, and any other path gets the base address put in
            // front.
            if (homeLove.getPic().indexOf("http://") >= 0 || homeLove.getPic().indexOf("https://") >= 0) {
                ImageLoader2.displayImage(holder.picImage, homeLove.getPic(), R.mipmap.icon_zhanwei_pic);
            } else {
                ImageLoader2.displayImage(holder.picImage, "http://www.shop.example/" + homeLove.getPic(), R.mipmap.icon_zhanwei_pic);
            }
            // The presale marker shows only when the product has a presale id.
            if (homeLove.getPresale_id() != null) {
                holder.presaleImage.setVisibility(View.VISIBLE);
            } else {
                holder.presaleImage.setVisibility(View.GONE);
            }
            holder.nameText.setText(homeLove.getGoods_name());
            holder.marketPriceText.setText(homeLove.getMarket_price());
            holder.shopPriceText.setText("¥" + homeLove.getShop_pirce());

            // The listener is replaced on every bind, so it always refers to the product now shown
            // in the cell.
            holder.productLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.launch(true, BaseFragment.FragmentClasses.prodMainDetailsFragment);
                    fragment.put("goods_id", homeLove.getGoods_id());

                    // The product goes into the local history only when no username is stored in
                    // the epinUser preferences.
                    String username = PrefsUtil.getInstance("epinUser").getString("username", "");
                    if (StringUtil.isEmpty(username)) {
                        DataSearchProduct history = new DataSearchProduct();
                        history.setGoods_id(homeLove.getGoods_id());
                        history.setName(homeLove.getGoods_name());
                        history.setMarket_price(homeLove.getMarket_price());
                        history.setShop_price(homeLove.getShop_pirce());
                        history.setPromote_price(homeLove.getPrice());
                        // The thumbnail is given a full address by the same rule, so the history
                        // entry can load its image.
                        Photo thumb = new Photo(1);
                        if (homeLove.getPic().indexOf("http://") >= 0 || homeLove.getPic().indexOf("https://") >= 0) {
                            thumb.setThumb(homeLove.getPic());
                        } else {
                            thumb.setThumb("http://www.shop.example/" + homeLove.getPic());
                        }
                        history.setImg(thumb);
                        ProductHistoryDao dao = new ProductHistoryDao(BaseActivity.getActivity());
                        dao.save(history);

                    }
                }
            });

        }

        return convertView;
    }

    /**
     * Holds the views of one product cell, stored in that cell's tag.
     */
    class GridItemHolder
    {
        LinearLayout productLayout;

        ImageView picImage, presaleImage;

        TextView nameText, marketPriceText, shopPriceText;
    }
}
