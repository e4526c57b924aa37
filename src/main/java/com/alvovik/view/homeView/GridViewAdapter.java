/*
 * Adapter for a grid of search-result products, where each cell shows the product thumbnail, name
 * and shop price. Cells are reused through a holder stored in the view's tag.
 */
package com.alvovik.view.homeView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.R;
import com.alvovik.model.data.response.DataSearchProduct;
import com.alvovik.utility.ImageLoader2;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private List<DataSearchProduct> data;
    Context context;

    /**
     * Replaces the whole list and asks the grid to redraw. This must run before the grid queries
     * the adapter, because getCount reads the list size directly.
     */
    public void setData(List<DataSearchProduct> data) {
        this.data = data;
        notifyDataSetChanged();
    }


    public GridViewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an item across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the layout parameters declared on the item's root
            // are not applied here.
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_home_gridview_item, null);
            holder = new GridViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_gridview_title);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_gridview_desc);
            holder.shopPrice = (TextView) convertView.findViewById(R.id.tv_gridview_shop_price);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // The thumbnail URL comes from the product's img object and is passed through unchanged,
        // without the base-address handling used by the buy grid.
        ImageLoader2.loadImage(holder.image, data.get(position).getImg().getThumb(), R.mipmap.product_icon);
        holder.desc.setText(data.get(position).getName());
        holder.shopPrice.setText(data.get(position).getShop_price());
        return convertView;
    }

    class GridViewHolder {
        ImageView image;
        TextView desc;
        TextView shopPrice;
    }
}
