/*
 * Builds the category grid cells from a list of Categorie entries, each showing the entry's alias
 * name, with one position marked as selected. setSelectItem records that position, which defaults
 * to 0. getView gives the selected cell the bg_fenleitiao icon background and the bg_color text
 * background. Every other cell gets the white variants. Cells are recycled through a holder stored
 * in the view tag.
 */
package com.alvovik.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.newbrach.Categorie;

import java.util.List;

public class ClassifyNameAdapter extends BaseAdapter {
    private Context context;
    private BaseFragment baseFragment;
    private List<Categorie> categorieList;
    /**
     * Position of the highlighted cell; it starts at 0, so the first category is highlighted
     * before any selection is made.
     */
    private int selectItem = 0;


    public ClassifyNameAdapter(BaseFragment baseFragment, Context context, List<Categorie> categorieList) {
        this.context = context;
        this.baseFragment = baseFragment;
        this.categorieList = categorieList;
    }



    /**
     * Only stores the index; nothing here calls notifyDataSetChanged. Cells already on screen keep
     * their old look until they are rebuilt.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        // Both branches yield the list size, so an empty list gives 0; the list itself must not be
        // null.
        return categorieList.size() == 0? 0 : categorieList.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list returns null without indexing; otherwise position must lie between 0 and
        // size minus 1.
        return categorieList.size() == 0? null : categorieList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ClassifyNameHolder holder = null;
        if (convertView == null) {
            holder = new ClassifyNameHolder();
            convertView = View.inflate(context, R.layout.fragment_home_classify_grid_item, null);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_gridview_desc);
            holder.gridItemLayout = (LinearLayout) convertView.findViewById(R.id.grid_item);
            holder.iconView = (ImageView) convertView.findViewById(R.id.left);

            convertView.setTag(holder);
        } else {
            holder = (ClassifyNameHolder) convertView.getTag();
        }
        // Each branch sets both backgrounds, so a recycled cell never carries over the highlight
        // of the position it showed before.
        if (selectItem == position) {
            Log.w("gg", "--------position--------" + position);
            holder.iconView.setBackgroundResource(R.mipmap.bg_fenleitiao);
            holder.descView.setBackgroundColor(context.getResources().getColor(R.color.bg_color));
        } else {
            holder.iconView.setBackgroundResource(R.mipmap.bg_fenleitiao_white);
            holder.descView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        holder.descView.setText(categorieList.get(position).getCat_alias_name());
        return convertView;
    }

    class ClassifyNameHolder {
        TextView descView;
        LinearLayout gridItemLayout;
        ImageView iconView;
    }
}
