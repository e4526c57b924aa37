/*
 * Supplies the rows of a brand list, each showing a brand name. The row at selectIndex is drawn in
 * a highlight color with its icon visible, and every other row is drawn in a plain color with the
 * icon hidden. changeData swaps the contents and setDefSelect moves the highlight; both call
 * notifyDataSetChanged so the list redraws. Each row view is inflated once and then reused, with
 * its child views cached in a holder stored in the view's tag.
 */
package com.alvovik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.R;
import com.alvovik.model.newbrach.ProdFilterBrandsLists;

import java.util.List;

public class FilterBrandsListAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports 0 and getItem returns null.
     */
    private List<ProdFilterBrandsLists> brandsListses;
    private Context mContext;
    /**
     * Starts at 0 as an int field, so the first row is highlighted until setDefSelect is called;
     * an index outside the list highlights no row.
     */
    public int selectIndex;

    public FilterBrandsListAdapter(Context context, List<ProdFilterBrandsLists> brandsList) {
        mContext = context;
        this.brandsListses = brandsList;

    }

    /**
     * When a list is already held, it is emptied and refilled in place rather than replaced, so
     * the list object first passed to the constructor is the one that changes.
     */
    public void changeData(List<ProdFilterBrandsLists> brandsList) {
        if (this.brandsListses == null) {
            this.brandsListses = brandsList;
        } else {
            this.brandsListses.clear();
            this.brandsListses.addAll(brandsList);
        }
        notifyDataSetChanged();
    }

    /**
     * Only moves the highlight; the data is untouched.
     */
    public void setDefSelect(int index) {
        selectIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return brandsListses == null ? 0 : brandsListses.size();
    }

    @Override
    public ProdFilterBrandsLists getItem(int position) {
        return brandsListses == null ? null : brandsListses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandItemHolder holder = null;
        // A recycled row already carries its holder in the tag, so inflating and finding views
        // happens only for new rows.
        if (convertView == null) {
            holder = new BrandItemHolder();
            convertView = View.inflate(mContext, R.layout.item_filter_brands_attrs, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_filter_attr_name);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_item_filter_attr_image);
            convertView.setTag(holder);
        } else {
            holder = (BrandItemHolder) convertView.getTag();
        }
        holder.nameText.setText(brandsListses.get(position).getBrand_name());
        // Both branches set the color and the icon visibility, so a recycled row never keeps the
        // highlight of the position it showed before.
        if (position == selectIndex) {
            holder.nameText.setTextColor(mContext.getResources().getColor(R.color.ec5151));
            holder.iconImage.setVisibility(View.VISIBLE);
        } else {
            holder.nameText.setTextColor(mContext.getResources().getColor(R.color._404040));
            holder.iconImage.setVisibility(View.GONE);
        }
        return convertView;

    }

    class BrandItemHolder {
        TextView nameText;
        ImageView iconImage;
    }

}
