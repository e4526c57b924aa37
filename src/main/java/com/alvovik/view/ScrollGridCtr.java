/*
 * Shows a titled grid of HomeBest products inside this LinearLayout. When an item is tapped it
 * opens the product detail fragment and, if a username is stored, saves that product to browsing
 * history. initView inflates the layout and hooks EpinBaseAdapter so each cell is built by
 * getCellView. The click listener reads from the same list by position. A picture path with no
 * http or https scheme gets a fixed site base put in front, both for display and for the history
 * record.
 */
package com.alvovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.data.ProductHistoryDao;
import com.alvovik.model.HomeBest;
import com.alvovik.model.Photo;
import com.alvovik.model.data.response.DataSearchProduct;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.view.common.ScrollGridView;

import java.util.List;

public class ScrollGridCtr extends LinearLayout {

    private BaseFragment mBaseFragment = null;

    public ScrollGridCtr(Context context) {
        super(context);
    }

    public ScrollGridCtr(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(final List<HomeBest> list, String mTitle, final BaseFragment baseFragment) {
        mBaseFragment = baseFragment;
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below search those new children.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.view_scroll_grid_ctr, this);
        final ScrollGridView scrollGridView = (ScrollGridView) view.findViewById(R.id.page1);
        final TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(mTitle);
        EpinBaseAdapter epinBaseAdapter = new EpinBaseAdapter();
        epinBaseAdapter.setData(list, 1);
        epinBaseAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object model) {
                // The adapter hands the recycled convertView through, so getCellView can reuse its
                // cached holder instead of inflating again.
                return getCellView(convertView, model);
            }
        });
        scrollGridView.setAdapter(epinBaseAdapter);
        scrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                baseFragment.launch(true, BaseFragment.FragmentClasses.prodMainDetailsFragment);
                baseFragment.put("goods_id", list.get(position).getGoods_id());
                // An empty default means no user is stored, and then the history write below is
                // skipped while navigation still happens.
                String userName = PrefsUtil.getInstance("epinUser").getString("username", "");
                if (StringUtil.isNotEmpty(userName)) {
                    DataSearchProduct model = new DataSearchProduct();
                    model.setGoods_id(list.get(position).getGoods_id());
                    model.setName(list.get(position).getGoods_name());
                    model.setMarket_price(list.get(position).getMarket_price());
                    model.setShop_price(list.get(position).getShop_pirce());
                    // The promote price is filled from getPrice, and the shop price from
                    // getShop_pirce.
                    model.setPromote_price(list.get(position).getPrice());
                    Photo objPhoto = new Photo(1);
                    if (list.get(position).getPic().indexOf("http://") >= 0 || list.get(position).getPic().indexOf("https://") >= 0) {
                        objPhoto.setThumb(list.get(position).getPic());
                    } else {
                        objPhoto.setThumb("http://www.shop.example/" + list.get(position).getPic());
                    }

                    model.setImg(objPhoto);
                    // A new DAO is built on the current activity for each click, then the record
                    // is saved.
                    ProductHistoryDao dao = new ProductHistoryDao(BaseActivity.getActivity());
                    dao.save(model);
                }
            }
        });
    }

    public View getCellView(View view, Object model) {
        HomeBest planInfo = (HomeBest) model;
        ViewHolder holder = null;
        // A null view means there is no recycled cell, so the item layout is inflated and its
        // child lookups are stored in the tag; otherwise the stored holder is reused.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(getContext(), R.layout.fragment_home_gridview_item, null);
            holder.icon = (ImageView) view.findViewById(R.id.iv_gridview_title);
            holder.desc = (TextView) view.findViewById(R.id.tv_gridview_desc);
            holder.shopPrice = (TextView) view.findViewById(R.id.tv_gridview_shop_price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Same scheme test as the click handler; the product icon is shown as a placeholder for
        // the image.
        if (planInfo.getPic().indexOf("http://") >= 0 || planInfo.getPic().indexOf("https://") >= 0) {
            ImageLoader2.displayImage(holder.icon, planInfo.getPic(), R.mipmap.product_icon);
        } else {
            ImageLoader2.displayImage(holder.icon, "http://www.shop.example/" + planInfo.getPic(), R.mipmap.product_icon);
        }
        holder.desc.setText(planInfo.getGoods_name());
        // The shop price is shown with a yuan sign in front.
        holder.shopPrice.setText("¥" + planInfo.getShop_pirce());
        return view;
    }

    /**
     * Holds the three child views of one grid cell so a recycled cell skips findViewById.
     */
    class ViewHolder {

        ImageView icon;
        //商品简介
        TextView desc;
        //商品售价
        TextView shopPrice;
    }

}
