/*
 * Shows a flat list of goods as rows of colNum cells: getCount reports rows, and getView takes
 * each row's slice from getItems and binds every cell through getViewInner, reusing views. The
 * setData family appends pages and refreshes, or shows a toast on an empty page. Tapping a cell
 * asks the owning fragment to launch prodMainDetailsFragment and puts that goods id under
 * goods_id.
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
import com.alvovik.model.data.brach.DataSearchGoods;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreGridAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Flat list in display order; row p covers indices p*colNum up to (p+1)*colNum.
     */
    private List<DataSearchGoods> items = new ArrayList<DataSearchGoods>();
    private BaseFragment fragment;
    
    private int colNum = 1;//定义列数默认为1列

    public StoreGridAdapter(Context context,BaseFragment fragment) {
    	mContext = context;
    	this.fragment = fragment;
    }
    
    public int getColNum() {
		return colNum;
	}

	public void setColNum(int colNum) {
		// Zero or negative becomes 1, keeping the row arithmetic in getMyCount and getItems on a
		// positive column count.
		this.colNum = colNum <= 0 ? 1 : colNum;
	}
	
	 public void setData(List list,int i) {  
         // && binds before ||, so this appends when the page has entries, or when i is at most 1
         // even if the page is empty or null; an empty first page thus refreshes instead of
         // toasting.
         if (list != null && list.size() != 0 || i <= 1) {
        	 if (list != null) items.addAll(list);  
        	 notifyDataSetChanged();    
         } else {  
        	 ToastUtils.showToast(BaseActivity.getActivity(), "没有更多数据");
         }   
	 }
	 
	 public void setFirstData(List list,int i) {  
         // Also accepts an empty later page while items holds nine or fewer goods, so the toast
         // only appears once more than nine are loaded.
         if (list != null && list.size() != 0 || i <= 1 || items.size() <= 9) {
        	 if (list != null) items.addAll(list);  
        	 notifyDataSetChanged();    
         } else {  
        	 ToastUtils.showToast(BaseActivity.getActivity(), "没有更多数据");
         }   
	 }
	 
	 public void setData(List list) {  
        if (list != null && list.size() != 0) {
           items.addAll(list);  
           notifyDataSetChanged();    
        } else {  
           ToastUtils.showToast(BaseActivity.getActivity(), "没有更多数据");
        }   
	 }
	 
	 public void refresh(){
		 // There is no notifyDataSetChanged here, so the old rows stay on screen until a later
		 // setData or notifyAdapter call.
		 items.clear(); 
	 }
	    
	 public void clearAllItems() {  
         items.clear();  
         notifyDataSetChanged();  
	 }
    
    //返回全部数据
    public List<DataSearchGoods> getAdapterItems(){
    	return items;
    }
    
    public void notifyAdapter(){
    	notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return getMyCount();
    }
    @Override
    public DataSearchGoods getItem(int position) {
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    public int getMyCount() {
        int count = items.size();
        if (count == 0) {
            return 0;
        }
        if (colNum > 1) {
        	// Ceiling division: 7 goods at 3 columns give 7/3 = 2 rows, and the remainder of 1
        	// adds a third.
        	count = count/colNum ;
            if (items.size() % colNum > 0) {
            	count = count + 1;
            }
            Log.w("mm", "-----count---------"+ count);
        }
        return count;
    }
    
    public DataSearchGoods[] getItems(final int position) {
    	DataSearchGoods[] tempItems;
    	Log.w("mm", "-----getItems---------"+ position);
        if (colNum == 1) {
            tempItems = new DataSearchGoods[1];
            tempItems[0] = getItem(position);
        } else {
            // Row 2 at 3 columns spans indices 6 to 9; with 7 goods, end is clamped to 7, so only
            // the last row can come back shorter than colNum.
            int start = position * colNum;
            int end = start + colNum;
            Log.w("mm", "-----start---------"+ start+ "------end---"+ end);
            if (end > items.size()) {
                end = items.size();
                Log.w("mm", "-----end > getCount()---------"+ end);
            }
            tempItems = new DataSearchGoods[end - start];
            for (int i = start; i < end; i++) {
                tempItems[i - start] = items.get(i);
            }
        }
         Log.w("mm", "-----items--------"+ tempItems.length);
        return tempItems;
    }
    
    private View createWrapView() {
    	View view = View.inflate(mContext,R.layout.layout_grid_inner, null);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        mContext.getResources().getDimensionPixelOffset(R.dimen.gride_ver_space);
        
        View rowView = null;
        if (convertView == null) {
            rowView = createWrapView();
        } else {
            rowView = convertView;
        }
        DataSearchGoods[] tempItems = getItems(position);
        int childCount = ((ViewGroup) rowView).getChildCount();
        
        // A recycled row with more children than colNum shows only the first colNum.
        for (int i = 0; i < childCount; i++) {
            View view = ((ViewGroup) rowView).getChildAt(i);
            view.setVisibility(i < colNum ? View.VISIBLE : View.GONE);
        }
        
        LinearLayout linear = (LinearLayout) rowView;
        for (int i = 0; i < colNum; i++) {
        	DataSearchGoods temp = null;
            if (i < tempItems.length) {
            	temp = tempItems[i];
            }
            View convertView2 = linear.getChildAt(i);
            if (convertView2 != null) {
                // Each cell is removed and re-added at the same index with width 0 and weight 1,
                // so the colNum cells share the row width equally.
                linear.removeView(convertView2);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
            convertView2 = getViewInner(temp, convertView2);

            linear.addView(convertView2, i, params);
            // Empty cells on a short last row are INVISIBLE, not GONE, so they keep their width
            // and the filled cells match full rows.
            convertView2.setVisibility(temp == null ? View.INVISIBLE : View.VISIBLE);
        }
        
        return rowView;
    }
    
    private View getViewInner(final DataSearchGoods dataSearchGoods,View convertView) {
    	GoodsViewHolder holder;
    	// A new cell is inflated once and its child views are cached in a GoodsViewHolder tag; a
    	// null entry leaves earlier bound values in place.
    	if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_gridview_item, null);
				holder = new GoodsViewHolder();
				//通过ViewHolder对象获取条目界面控件
				holder.container = (LinearLayout) convertView.findViewById(R.id.product_id);
				holder.picture= (ImageView) convertView.findViewById(R.id.iv_gridview_title);
				holder.newSellPicture= (ImageView) convertView.findViewById(R.id.iv_prod_new_sell_pic);
				holder.descText= (TextView) convertView.findViewById(R.id.tv_gridview_desc);
				holder.marketPriceText = (TextView) convertView.findViewById(R.id.tv_gridview_market_price);
				holder.marketPriceText.getPaint().setFlags(holder.marketPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				holder.shopPriceText= (TextView) convertView.findViewById(R.id.tv_gridview_shop_price);

				//通过tag方法，用ViewHolder对象将新的view对象保存起来（和view对象进行关联）
				convertView.setTag(holder);
			} else {
			//从标签中取出ViewHolder
			holder = (GoodsViewHolder) convertView.getTag();
		}
		
		if (dataSearchGoods != null) {
			//将数据进行展示
			if (dataSearchGoods.getPic().indexOf("http://") < 0 && dataSearchGoods.getPic().indexOf("https://") < 0) {
				ImageLoader2.loadImage(holder.picture, "http://www.shop.example/" + dataSearchGoods.getPic(),R.mipmap.product_icon);
			} else {
				ImageLoader2.loadImage(holder.picture, dataSearchGoods.getPic(),R.mipmap.product_icon);
			}
			
			// Both visibility states are set because a reused cell may have shown the badge for
			// other goods.
			if (dataSearchGoods.getPresale_id() != null) {
				holder.newSellPicture.setVisibility(View.VISIBLE);
			} else {
				holder.newSellPicture.setVisibility(View.GONE);
			}
			
			
			holder.descText.setText(dataSearchGoods.getGoods_name());
			holder.marketPriceText.setText(dataSearchGoods.getMarket_price());
			holder.shopPriceText.setText("¥" + dataSearchGoods.getShop_pirce());
			
			// A new listener replaces the previous one on each bind, so a tap acts on the goods
			// the cell now shows.
			holder.container.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					fragment.launch(true, BaseFragment.FragmentClasses.prodMainDetailsFragment);
					fragment.put("goods_id", dataSearchGoods.getGoods_id());
				}
				});
		}
		
		
    	return convertView;
    }

    //主页子grid holder
	class GoodsViewHolder{
    	LinearLayout container;
		ImageView picture;
		ImageView newSellPicture;
		TextView  descText;
		TextView  marketPriceText;
		TextView  shopPriceText;
    }
}
