/*
 * Feeds a grid of category cells from parallel lists, each cell showing an icon resource and a
 * name. The number of cells follows the icon list. getView reads the name at the same index, so
 * the name list must be at least as long as the icon list. Cell views are inflated once and reused
 * through a holder kept in the view's tag.
 */
package com.alvovik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.BaseFragment;
import com.alvovik.R;

import java.util.List;

public class HomeClassifyAdapter extends BaseAdapter
{
    private Context context;
    private BaseFragment baseFragment;
    private List<Integer> classifyIcon;
    private List<String> classifyName;
    private List<String> classifyId;

    /**
     * The icon, name and id lists are matched by index.
     */
    public HomeClassifyAdapter(BaseFragment baseFragment, Context context, List<Integer> classifyIcon,
                               List<String> classifyName, List<String> classifyId)
    {
        this.context = context;
        this.baseFragment = baseFragment;
        this.classifyIcon = classifyIcon;
        this.classifyName = classifyName;
        this.classifyId = classifyId;
    }

    @Override
    public int getCount()
    {
        // Both branches give the icon list's size, so an empty list yields 0 and a null list
        // throws.
        return classifyIcon.size() == 0 ? 0 : classifyIcon.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the icon resource id as an Integer, not the name or id of the category.
        return classifyIcon.size() == 0 ? null : classifyIcon.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ClassifyItemHolder holder = null;
        // Only a cell with no recycled view inflates the layout and looks up its children.
        if (view == null) {
            holder = new ClassifyItemHolder();
            view = View.inflate(context, R.layout.fragment_home_classify_gridview_item, null);
            holder.iconImage = (ImageView) view.findViewById(R.id.iv_gridview_title);
            holder.nameText = (TextView) view.findViewById(R.id.tv_gridview_desc);
            holder.gridItem = (LinearLayout) view.findViewById(R.id.grid_item);
            view.setTag(holder);
        } else {
            holder = (ClassifyItemHolder) view.getTag();
        }

        // The icon list holds drawable resource ids, so the image is set directly with no loading
        // step.
        holder.iconImage.setImageResource(classifyIcon.get(position));
        holder.nameText.setText(classifyName.get(position));

        return view;
    }

    class ClassifyItemHolder
    {
        ImageView iconImage;
        TextView nameText;
        LinearLayout gridItem;
    }

}
