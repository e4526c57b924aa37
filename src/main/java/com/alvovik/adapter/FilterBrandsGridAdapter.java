/*
 * Lays out brand chips in a grid from ProdFilterBrandsLists entries. Each entry's own checked flag
 * decides how its chip looks: the selected shape with white text, or the unselected shape with
 * _404040 text. Tapping a chip flips that flag and restyles only that chip, without a full redraw.
 * Only a change to checked is reported to the onGridCheckChangeListener, which receives the
 * position and the whole list. changeData swaps the contents and redraws.
 */
package com.alvovik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvovik.R;
import com.alvovik.model.newbrach.ProdFilterBrandsLists;

import java.util.List;

public class FilterBrandsGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProdFilterBrandsLists> brandsListses;
    public int selectIndex;

    public FilterBrandsGridAdapter(Context mContext, List<ProdFilterBrandsLists> brandsListses) {
        this.mContext = mContext;
        this.brandsListses = brandsListses;
    }

    /**
     * 更新适配器数据
     */
    public void changeData(List<ProdFilterBrandsLists> brandsListses) {
        // With no list held, the new list is adopted by reference. Otherwise the held list, which
        // is the one given to the constructor, is cleared and refilled. The caller's original list
        // therefore changes too.
        if (this.brandsListses == null) {
            this.brandsListses = brandsListses;
        } else {
            this.brandsListses.clear();
            this.brandsListses.addAll(brandsListses);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置默认被选中的item
     */
    public void setDefSelect(int position) {
        // Stores the position and redraws the grid. Each chip's look still comes from its entry's
        // checked flag.
        this.selectIndex = position;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        FilterBrandsGridHolder holder = null;
        // Captured for the click handler. getView sets a fresh listener on every bind, so a
        // recycled chip always toggles the entry it currently shows.
        final ProdFilterBrandsLists brands = brandsListses.get(position);

        if (convertView == null) {
            holder = new FilterBrandsGridHolder();
            convertView = View.inflate(mContext, R.layout.grid_item_filter_brands_attrs, null);
            holder.attrView = (TextView) convertView
                    .findViewById(R.id.prod_filter_brand_attr);
            convertView.setTag(holder);
        } else {
            holder = (FilterBrandsGridHolder) convertView.getTag();
        }
        holder.attrView.setText(brandsListses.get(position).getBrand_name());

        // Styling is read from the entry's stored flag. A chip therefore keeps its checked state
        // across scrolling and view recycling.
        if (brands.isChecked()) {
            holder.attrView.setBackgroundResource(R.drawable.goods_attr_selected_shape);
            holder.attrView.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.attrView.setBackgroundResource(R.drawable.goods_attr_unselected_shape);
            holder.attrView.setTextColor(mContext.getResources().getColor(R.color._404040));
        }
        final FilterBrandsGridHolder gridViewHolder = holder;
        // The chip is restyled directly on click instead of through notifyDataSetChanged, so the
        // other chips are not rebuilt.
        holder.attrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking only clears the flag and restyles. For example, tapping the unchecked
                // chip at position 2 checks it and calls itemCheckChange(2, list). Tapping it
                // again unchecks it and reports nothing.
                if (brands.isChecked()) {
                    brands.setChecked(false);
                    gridViewHolder.attrView.setBackgroundResource(R.drawable.goods_attr_unselected_shape);
                    gridViewHolder.attrView.setTextColor(mContext.getResources().getColor(R.color._404040));
                } else {
                    gridViewHolder.attrView.setBackgroundResource(R.drawable.goods_attr_selected_shape);
                    gridViewHolder.attrView.setTextColor(mContext.getResources().getColor(R.color.white));
                    brands.setChecked(true);
                    if (onGridCheckChangeListener != null) {
                        // The whole backing list is passed, so the receiver can read every entry's
                        // checked flag, not only the tapped one.
                        onGridCheckChangeListener.itemCheckChange(position, brandsListses);
                    }
                }
            }
        });

        return convertView;
    }

    class FilterBrandsGridHolder {
        TextView attrView;
    }

    // 品牌被选中时的回调接口
    public interface onGridCheckChangeListener {
        void itemCheckChange(int position, List<ProdFilterBrandsLists> datas);
    }

    /**
     * Null until setOnCheckChangeListener is called. While it is null, tapping still toggles and
     * restyles chips but nothing is reported.
     */
    onGridCheckChangeListener onGridCheckChangeListener;

    public void setOnCheckChangeListener(onGridCheckChangeListener onGridCheckChangeListener) {
        this.onGridCheckChangeListener = onGridCheckChangeListener;
    }
}
