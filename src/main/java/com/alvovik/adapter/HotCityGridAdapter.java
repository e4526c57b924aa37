/*
 * Lists city names in a grid, one text cell per MyCity showing its region name. Each cell is
 * inflated against the parent without being attached, then reused through a holder kept in the
 * view's tag.
 */
package com.alvovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvovik.R;
import com.alvovik.model.MyCity;

import java.util.ArrayList;
import java.util.List;

public class HotCityGridAdapter extends BaseAdapter
{

    private Context mContext;
    /**
     * The empty initial list is replaced by the constructor argument, which may be null; getCount
     * then reports 0.
     */
    private List<MyCity> mCities = new ArrayList<>();

    public HotCityGridAdapter(Context context, List<MyCity> list)
    {
        mContext = context;
        mCities = list;
    }

    @Override
    public int getCount()
    {
        return mCities == null ? 0 : mCities.size();
    }

    @Override
    public MyCity getItem(int position)
    {
        return mCities == null ? null : mCities.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        CityItemHolder holder = null;
        if (null == convertView) {
            holder = new CityItemHolder();
            // Inflating with the parent and attach false gives the cell the GridView's layout
            // params without adding it to the GridView.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_hot_city_gridview, parent, false);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_hot_city_name);
            convertView.setTag(holder);
        }
        else {
            holder = (CityItemHolder) convertView.getTag();
        }
        // Reads from the list directly, so the position must be inside the current list.
        holder.nameText.setText(mCities.get(position).getRegion_name());

        return convertView;
    }

    public static class CityItemHolder
    {
        TextView nameText;
    }
}
