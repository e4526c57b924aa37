/*
 * Shows a topic's detail screen: a header bar with a back button, a list whose two header rows are
 * a banner image and a category strip, and a two-column product grid below them. On creation it
 * posts the topic id to the "topic" endpoint. The response gives the banner image URL and a g_data
 * array, where each entry has a name and a product list. Category names become Title entries
 * shared by two gallery strips, one inside the list header and one in the fragment layout, which
 * the scroll listener swaps. Picking a category in either strip updates the shared selection
 * indices and reloads the adapter from that category's list.
 */
package com.alvovik.fragment.home;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.EpinApplication;
import com.alvovik.R;
import com.alvovik.adapter.SceneListItemAdapter;
import com.alvovik.model.HomeBanner;
import com.alvovik.model.Title;
import com.alvovik.model.newbrach.SceneProduct;
import com.alvovik.model.newbrach.SceneProductItem;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.ImageViewFactory;
import com.alvovik.view.HeaderTopView;
import com.alvovik.view.common.EpinTextGalleryView;
import com.alvovik.view.cycleviewpager.CycleViewPager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSceneDetailsFragment extends BaseFragment{
	private HeaderTopView headerTopView;
	
	private View middView;
	private View headerView;

	///用于轮换的视图组件
	private CycleViewPager cycleViewPager;
	/**
	 * Rebuilt on each response; views holds one more image at each end than infos has banners.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<HomeBanner> infos = new ArrayList<HomeBanner>();
	
	private EpinTextGalleryView horizontalListView;   // 分类的边上的内容
	private EpinTextGalleryView mhorizontalListView2; //listScrollView 上面的 粘性布局 
	private ListView pullToRefreshListView;
	
	private SceneListItemAdapter sceneListAdapter;
	/**
	 * Holds the g_data array from the last response; refreshScence indexes it by strip position,
	 * so it must stay aligned with mDatas.
	 */
	private JSONArray SceneArray;
	/**
	 * Shared by both strips through initView, so a selection flag set here shows in whichever
	 * strip is refreshed next.
	 */
	private List<Title> mDatas = new ArrayList<Title>();
	private SceneProduct sceneProduct = new SceneProduct();
	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 View view = View.inflate(BaseActivity.getActivity(), R.layout.fragment_home_scene_details, null);
		 initSceneView(view);
		 return view; 
	}
	
	private View initSceneView(View view) {
		
		// title and topic_id are read with the base class's get.
		String title = (String) get("title");
		headerTopView = (HeaderTopView)view.findViewById(R.id.header_top);
		headerTopView.initView(title, null,true);
		
	    pullToRefreshListView = (ListView) view.findViewById(R.id.refreshListView);
		mhorizontalListView2 = (EpinTextGalleryView) view.findViewById(R.id.hlv_scene_title_layout);
		headerView = BaseActivity.getActivity().getLayoutInflater().inflate(R.layout.fragment_scene_detail_header_pic, pullToRefreshListView, false);
		
		WindowManager wm = (WindowManager) EpinApplication.getContext().getSystemService(EpinApplication.getContext().WINDOW_SERVICE);
		//Screen宽度
		int whith=wm.getDefaultDisplay().getWidth();
		// Height is half the screen width with integer division, e.g. width 1080 gives 540 and
		// width 1081 also gives 540.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(whith,whith/2*1);
		headerView.setLayoutParams(layoutParams);
		// Both header views are added before setAdapter is called, which older ListView versions
		// require.
		pullToRefreshListView.addHeaderView(headerView);
		middView = View.inflate(BaseActivity.getActivity(), R.layout.include_score_view, null);
		pullToRefreshListView.addHeaderView(middView);
		
		horizontalListView = (EpinTextGalleryView) middView.findViewById(R.id.hlv_scene_title_layout);
		sceneListAdapter = new SceneListItemAdapter(BaseActivity.getActivity(),this);
		sceneListAdapter.setColNum(2);
		pullToRefreshListView.setAdapter(sceneListAdapter);
		
		// The request is asynchronous, so the strips and grid stay empty until the response is
		// parsed.
		getSceneList((String) get("topic_id"));
		
		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {
			}
			@Override
			public void onScroll(AbsListView absListView, int i, int visiItemCout, int totalItemCount) {
				// Strip swapping only happens above API 19; on older devices the second strip is
				// never toggled.
				if (Build.VERSION.SDK_INT > 19) {
					// Item 0 is the banner header, so a first visible index of 1 or more means the
					// in-list strip is scrolling away. The visibility check makes the swap run
					// only on the transition, not on every scroll event.
					if (i >= 1) {
						int visibility = mhorizontalListView2.getVisibility();
						if (visibility == View.GONE) {
							
							Log.w("gg", "---AAAAAA-----"+"当前点击选中----"+mSelectPoint+"-----选中之前的----"+oldSelectPoint);
							
							// Before showing the fragment-level strip, the shared selection is
							// reapplied and the strip is moved to mSelectPoint so it matches the
							// strip that was just in view.
							mhorizontalListView2.setVisibility(View.VISIBLE);
							((Title)mDatas.get(oldSelectPoint)).setSelect(false);
							((Title)mDatas.get(mSelectPoint)).setSelect(true);
							mhorizontalListView2.refresh();
							mhorizontalListView2.setRefreshSelectPoint(mSelectPoint);
						}
					}else {
						int visibility = mhorizontalListView2.getVisibility(); 
						if (visibility==View.VISIBLE) {
							
							Log.w("gg", "---BBBBBB-----"+"当前点击选中----"+mSelectPoint+"-----选中之前的----"+oldSelectPoint);
							
							mhorizontalListView2.setVisibility(View.GONE);
							((Title)mDatas.get(oldSelectPoint)).setSelect(false);
							((Title)mDatas.get(mSelectPoint)).setSelect(true);
							horizontalListView.refresh();
							horizontalListView.setRefreshSelectPoint(mSelectPoint);
						}
					}
				}
			}
		});
		initSceneListener();
		return view;
	}
	
	private void initSceneListener() {
		headerTopView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
			
			@Override
			public void rightlistenter() {
				
			}
			@Override
			public void backListenter() {
				// The back button pops this fragment off the stack.
				popStack();
			}
		});
		
		horizontalListView.setSelectPositionListerner(new EpinTextGalleryView.CallBackSelectPositionListerner() {
			@Override
			public void backPosition(int position,int oldPosition) {
				Log.w("gg", "---AAAAAA-----" + position);
				// Stored in fields so the scroll listener can copy this selection to the other
				// strip when they swap.
				mSelectPoint = position;
				oldSelectPoint = oldPosition;
				((Title)mDatas.get(oldSelectPoint)).setSelect(false);
				((Title)mDatas.get(mSelectPoint)).setSelect(true);
				horizontalListView.refresh();
				refreshScence(position);
			}
		});
		
		// Only this strip is refreshed here; the in-list strip catches up when the scroll listener
		// swaps back.
		mhorizontalListView2.setSelectPositionListerner(new EpinTextGalleryView.CallBackSelectPositionListerner() {
			@Override
			public void backPosition(int position,int oldPosition) {
				Log.w("gg", "---BBBBBBB-----" + position);
				mSelectPoint = position;
				oldSelectPoint = oldPosition;
				((Title)mDatas.get(oldSelectPoint)).setSelect(false);
				((Title)mDatas.get(mSelectPoint)).setSelect(true);
				mhorizontalListView2.refresh();
				refreshScence(position);
			}
		});
	}
	
	
	/**
	 * Sends {"id": strID} as the value of the "json" form parameter and parses the reply on
	 * success.
	 */
	public void getSceneList(String strID) {
		
		Map<String, String> paramsMap = new HashMap<String, String>();
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", strID);
			paramsMap.put("json", obj.toString());
		} catch (JSONException e) {
			// If building the JSON fails, the map stays empty and the request is still sent.
			e.printStackTrace();
		}
		OkHttpClientManager.postAsyn("topic",
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onResponse(String result) {
						parseSceneTopic(result);
					}

					public void parseSceneTopic(String result) {
						Log.w("ff", "-------getSceneList-----------"+result);
						try {
							// A reply that is not a JSON object throws here and is only printed,
							// so the banner and list stay unfilled.
							JSONObject jsonObj = new JSONObject(result);
							// optString gives an empty string when topic_img is absent.
							sceneProduct.setTopic_img(jsonObj.optString("topic_img"));
							//设置轮播图组件-------------
							initSceneBranerView(sceneProduct.getTopic_img(),headerView);
							// optJSONArray gives null when g_data is absent; initFenLei's loop
							// checks for null and leaves mDatas empty.
							SceneArray = jsonObj.optJSONArray("g_data");
							initFenLei();							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, paramsMap);
	}
	
	
	/**
	 * Resets both selection indices to 0, builds one Title per g_data name with only the first
	 * selected, gives the list to both strips, then loads category 0.
	 */
	private void initFenLei() {
		List<Object> strs = new ArrayList<Object>();
		mDatas.clear();
		mSelectPoint = 0;
		oldSelectPoint = 0;
		for (int i = 0; SceneArray != null && i < SceneArray.length(); i++) {
			JSONObject obj = SceneArray.optJSONObject(i);
			strs.add(obj.optString("name"));
		}
		Log.w("gg", "---------strs-----" + strs.toString());
		for (int i = 0; i < strs.size(); i++) {
			Title mTitle = new Title();
			mTitle.setTitle((String) strs.get(i));
			if (i == 0) {
				mTitle.setSelect(true);
			} else {
				mTitle.setSelect(false);
			}
			mDatas.add(mTitle);
		}
		horizontalListView.initView(this, mDatas);
		mhorizontalListView2.initView(this, mDatas);
		// With no categories, refreshScence skips parsing and just clears the grid.
		refreshScence(0);
	}
	
	/**
	 * Maps the g_data entry at position through its "list" array into SceneProductItem objects
	 * with Gson, e.g. position 1 reads g_data[1].list. The adapter is cleared before the new data
	 * is set.
	 */
	private void refreshScence(int position) {
		Gson gson = new Gson();
		List<SceneProductItem> list = new ArrayList<SceneProductItem>();
		if (mDatas!=null&&mDatas.size()>0) {
			JSONObject obj = SceneArray.optJSONObject(position);
			JSONArray productArray = obj.optJSONArray("list");
			for (int i = 0; i < productArray.length(); i++) {
				obj = productArray.optJSONObject(i);
				SceneProductItem product = gson.fromJson(obj.toString(), SceneProductItem.class);
				list.add(product);
			}
		}
		Log.w("gg", "---------refreshScence-----" + position);
		sceneListAdapter.clearAllItems();
		sceneListAdapter.setData(list);
	}
	
	/**
	 * Written by both strip callbacks and read by the scroll listener; initFenLei resets both on
	 * each response.
	 */
	private int mSelectPoint=0; 
	private int oldSelectPoint=0; 
	
	/**
	 * Builds a one-banner cycle from the topic image.
	 */
	private void  initSceneBranerView(String imageUrl ,View  parentView){
		cycleViewPager = (CycleViewPager)parentView.findViewById(R.id.fragment_cycle_viewpager_content);
		cycleViewPager.onCreateView();
		infos.clear();
		views.clear();
		configImageLoader();
		HomeBanner start = new HomeBanner();
		start.setPic(imageUrl);
		infos.add(start);
		// Padding for circular paging: views becomes [last, each banner, first]. With the single
		// banner here, that is three image views of the same URL against one infos entry.
		views.add(ImageViewFactory.getImageView(BaseActivity.getActivity(), infos.get(infos.size() - 1).getPic()));
		for (int i = 0; i < infos.size(); i++) {
			ImageView imageView = ImageViewFactory.getImageView(BaseActivity.getActivity(), infos.get(i).getPic());
			views.add(imageView);
		}
		views.add(ImageViewFactory.getImageView(BaseActivity.getActivity(), infos.get(0).getPic()));
		cycleViewPager.setCycle(true);
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		cycleViewPager.setWheel(true);
		// Auto-advances every 5000 ms.
		cycleViewPager.setTime(5000);
		cycleViewPager.setIndicatorCenter();
	}
	
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(HomeBanner advertInfo, int position, View imageView) {
			// In cycle mode, positions count the leading padding view, so subtracting one maps
			// view position 1 to infos index 0.
			if (cycleViewPager.isCycle()) {
				position = position - 1;
			}
		}
    };
	
	/**
	 * Configures the global ImageLoader with the banner icon for loading, empty-URL and failed
	 * images, memory and disk caching, MD5 cache file names, below-normal thread priority, and
	 * LIFO order so the newest request loads first.
	 */
	private void configImageLoader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.icon_home_banner).showImageForEmptyUri(R.mipmap.icon_home_banner).showImageOnFail(R.mipmap.icon_home_banner)
				.cacheInMemory(true)// 缓存到内存
				.cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(EpinApplication.getContext()).defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}
}
