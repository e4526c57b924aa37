/*
 * Builds a titled product grid section. initView inflates the section into this layout and binds
 * HomeBest items through EpinBaseAdapter, with cells from getCellView. Tapping an item opens
 * product detail for its goods_id. When no username is stored, the tap also saves a
 * DataSearchProduct built from the item to ProductHistoryDao. The "more" layout sets list
 * arguments and EpinApplication.intro to "best" before opening the product list.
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
import com.alvovik.EpinApplication;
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

/**
 *@explain: 商品item模块
 */
public class MainProductItemGridView extends LinearLayout{

	private BaseFragment mBaseFragment;

	public MainProductItemGridView(Context context) {
		super(context);
	}

	public MainProductItemGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The inflate attaches to this view and nothing removes earlier content, so each call adds
	 * another copy of the section.
	 */
	public void initView(final List<HomeBest> homeBest, String title,final BaseFragment baseFragment){
		mBaseFragment = baseFragment;
		View view = LayoutInflater.from(getContext()).inflate(R.layout.include_main_hote_buy, this);
		ScrollGridView gridView = (ScrollGridView) view.findViewById(R.id.page1);
		TextView textView = (TextView) view.findViewById(R.id.text);
		LinearLayout moreLayout = (LinearLayout)view.findViewById(R.id.ll_hot_more_layout);
		textView.setText(title);
		// Only a null title hides the header; an empty string leaves it visible but blank.
		textView.setVisibility(title==null?View.GONE:View.VISIBLE);

		EpinBaseAdapter hotBuyAdapter = new EpinBaseAdapter();
		hotBuyAdapter.setData(homeBest, 1);
		hotBuyAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent, Object bean) {
				return getCellView(convertView, bean);
			}

		});
		gridView.setAdapter(hotBuyAdapter);
		moreLayout.setOnClickListener(new onMyClickListener());
	   gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
             baseFragment.launch(true, BaseFragment.FragmentClasses.prodMainDetailsFragment);
             baseFragment.put("goods_id", homeBest.get(position).getGoods_id());
             // History is written only when the stored username is empty, which means the user is
             // signed out.
             String user =  PrefsUtil.getPrefs("epinUser").getString("username", "");
             if (StringUtil.isEmpty(user)) {
 	            DataSearchProduct product = new DataSearchProduct();
 	            product.setGoods_id(homeBest.get(position).getGoods_id());
 	            product.setName(homeBest.get(position).getGoods_name());
 	            product.setMarket_price(homeBest.get(position).getMarket_price());
 	            product.setShop_price(homeBest.get(position).getShop_pirce());
 	            product.setPromote_price(homeBest.get(position).getPrice());
 	            Photo photo =  new Photo(1);
 	            if (homeBest.get(position).getPic().indexOf("http://") >= 0 || homeBest.get(position).getPic().indexOf("https://") >= 0){
 	            	photo.setThumb(homeBest.get(position).getPic());
 	            } else{
                     photo.setThumb("http://www.shop.example/"+homeBest.get(position).getPic());
				}
 	            product.setImg(photo);
 	            // A new DAO is created for each tap, tied to the current activity.
 	            ProductHistoryDao productHistoryDao = new ProductHistoryDao(BaseActivity.getActivity());
 	            productHistoryDao.save(product);
         	}
        }
   });


	}


	class CellViewHolder {
		ImageView icon;
		TextView desc, shopPrice;
	}

	/**
	 * Same holder pattern as the home category grid: a cell is inflated only when convertView is
	 * null and is reused through its tag otherwise. bean must be a HomeBest. The price gets a yuan
	 * sign prefix, so a shop price of "12.00" shows as "¥12.00".
	 */
	public View getCellView(View convertView, Object bean) {

		CellViewHolder cellViewHolder;
		HomeBest hotBuy = (HomeBest) bean;

		if (convertView == null) {
			cellViewHolder = new CellViewHolder();
			convertView = View.inflate(getContext(), R.layout.fragment_home_gridview_item, null);
			cellViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_gridview_title);
			cellViewHolder.desc = (TextView) convertView.findViewById(R.id.tv_gridview_desc);
			cellViewHolder.shopPrice = (TextView) convertView.findViewById(R.id.tv_gridview_shop_price);
			convertView.setTag(cellViewHolder);
		} else {
			cellViewHolder = (CellViewHolder) convertView.getTag();
		}
		if(hotBuy.getPic().indexOf("http://") >= 0 || hotBuy.getPic().indexOf("https://") >= 0){
			ImageLoader2.display(cellViewHolder.icon, hotBuy.getPic(), R.mipmap.product_icon);
		}else{
			ImageLoader2.display(cellViewHolder.icon, "http://www.shop.example/"+hotBuy.getPic(), R.mipmap.product_icon);
		}
		cellViewHolder.desc.setText(hotBuy.getGoods_name());
		cellViewHolder.shopPrice.setText("¥" + hotBuy.getShop_pirce());

		return convertView;
	}

	/**
	 * 实现单击事件接口
	 */
	private final class onMyClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_hot_more_layout: // 热卖
				mBaseFragment.put("IS_SEARCH_FIELD", false);
    			mBaseFragment.put("isIntro", true);
    			mBaseFragment.put("FILTER_SHOW_HINT", false);
    			mBaseFragment.put("ISORNOTCART", true);
    			mBaseFragment.put("cat_id", "");
				EpinApplication.intro="best";
				mBaseFragment.launch(true, BaseFragment.FragmentClasses.productListFragment);
				break;

			}
		}
	}

}
