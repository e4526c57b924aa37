/*
 * Shows HomeArticleTitle category names as rows and highlights the row whose position equals the
 * public selectIndex field. selectIndex has no setter here, so it is assigned directly. Rows only
 * reflect a new value once they are rebuilt. In getView the matching row gets the ec5151 text
 * color and a drawable under its text. Every other row gets the _404040 color and no drawable.
 * Rows are recycled through a holder kept in the view tag.
 */
package com.alvovik.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.mobileim.YWChannel;
import com.alvovik.R;
import com.alvovik.model.HomeArticleTitle;

import java.util.List;

public class ArticleTitleListAdapter extends BaseAdapter {
    private Context mContext;
    private List<HomeArticleTitle> dataHomeArticleTitle;
    /**
     * Defaults to 0, so the first row is highlighted until another position is assigned.
     */
    public int selectIndex;

    public ArticleTitleListAdapter(Context context, List<HomeArticleTitle> dataHomeArticleTitle) {
        mContext = context;
        this.dataHomeArticleTitle = dataHomeArticleTitle;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the widget shows no rows rather than failing.
        return dataHomeArticleTitle == null ? 0 : dataHomeArticleTitle.size();
    }

    @Override
    public HomeArticleTitle getItem(int position) {
        return dataHomeArticleTitle == null ? null : dataHomeArticleTitle.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleTitleListHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.home_article_title_list_item, null);
            holder = new ArticleTitleListHolder();
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tv_home_article_list_title);
            convertView.setTag(holder);
        } else {
            holder = (ArticleTitleListHolder) convertView.getTag();
        }
        holder.titleView.setText(dataHomeArticleTitle.get(position).getCat_name());
        // The drawable is loaded from YWChannel's resources. Its bounds are set to its minimum
        // size because setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing
        // when no bounds are set.
        Drawable drawable = YWChannel.getResources().getDrawable(R.mipmap.bg_honggang);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (position == selectIndex) {
            Log.e("点击的条目位置position", "+++++++++++++++++" + position);
            Log.e("点击的条目位置selectIndex", "+++++++++++++++++" + selectIndex);
            holder.titleView.setTextColor(mContext.getResources().getColor(R.color.ec5151));
            holder.titleView.setCompoundDrawables(null, null, null, drawable);
        } else {
            holder.titleView.setTextColor(mContext.getResources().getColor(R.color._404040));
            holder.titleView.setCompoundDrawables(null, null, null, null);
        }

        return convertView;
    }

    class ArticleTitleListHolder {
        TextView titleView;
    }
}
