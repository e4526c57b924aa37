/*
 * Serves one page of a paged brand-logo grid: curIndex is the page number and pageSize the number
 * of cells per page. At most 26 brands are counted, and one extra cell follows the last brand and
 * shows a fixed icon. Each cell maps to the brand index curIndex * pageSize + position.
 */
package com.alvovik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvovik.R;
import com.alvovik.model.newbrach.RecommendBrand;
import com.alvovik.utility.ImageLoader2;

import java.util.List;

public class HomeHotBrandsAdapter extends BaseAdapter {

    private Context context;
    private int curIndex;
    private int pageSize;
    private List<RecommendBrand> mBrandList;

    public HomeHotBrandsAdapter(Context context, List<RecommendBrand> brandList, int index, int size) {
        this.context = context;
        mBrandList = brandList;
        curIndex = index;
        pageSize = size;
    }

    @Override
    public int getCount() {
        // With 30 brands the cap gives 26, and the extra cell makes 27. With pageSize 10, pages 0
        // and 1 hold 10 cells each (27 > 10, 27 > 20). Page 2 has 27 > 30 false, so it holds 27 -
        // 20 = 7 cells: 6 logos and the extra cell.
        return getItemCount(mBrandList) + 1 > (curIndex + 1) * pageSize ? pageSize : (getItemCount(mBrandList) + 1 - curIndex * pageSize);
    }

    public int getItemCount(List<RecommendBrand> list) {
        // Caps the number of brands shown at 26, however long the list is.
        return 26 >= list.size() ? list.size() : 26;
    }

    @Override
    public Object getItem(int position) {
        return mBrandList.size() == 0 ? null : mBrandList.get(curIndex * pageSize + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the global brand index, not the position within the page.
        return curIndex * pageSize + (position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotBrandItemHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.home_brand_grid_view_item, null);
            holder = new HotBrandItemHolder();
            holder.brandLogo = (ImageView) convertView.findViewById(R.id.iv_home_brand_item);
            convertView.setTag(holder);
        } else
            holder = (HotBrandItemHolder) convertView.getTag();
        // Turns the in-page position into an index across all pages.
        int index = curIndex * pageSize + position;
        // An index at or past the capped count can only be the trailing extra cell, which gets the
        // fixed hot-brand icon with an empty address.
        if (index < getItemCount(mBrandList)) {
            ImageLoader2.displayImage(holder.brandLogo, mBrandList.get(index).getBrand_logo(), R.mipmap.icon_home_long_zhanwei);
        } else {
            ImageLoader2.displayImage(holder.brandLogo, "", R.mipmap.icon_home_hot_brand);
        }

        return convertView;
    }

    class HotBrandItemHolder {
        ImageView brandLogo;
    }

}
