/*
 * Builds the home page header inside this LinearLayout. init inflates the header layout and sizes
 * the banner area from the screen width. initView fills a looping CycleViewPager from the banner
 * list, and the category grid gets its cells from gethomeClassifyList through EpinBaseAdapter.
 * Grid, banner and "more" clicks store arguments on the BaseFragment with put and then call
 * launch, or send a local broadcast. They read mdataHomeProduct and mbaseFragment, so init must
 * run before any click. startRun and timeHandler form a one-second countdown over the mHours,
 * mMinutes and mSeconds fields.
 */
package com.alvovik.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.EpinApplication;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.HomeBanner;
import com.alvovik.model.data.response.DataHomeAllProduct;
import com.alvovik.model.data.response.DataHomeNav;
import com.alvovik.utility.ImageViewFactory;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.view.common.ExiuAutoViewPager;
import com.alvovik.view.common.ScrollGridView;
import com.alvovik.view.cycleviewpager.CycleViewPager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

/**
 * @explain: 头视图
 */
public class HomeTopView extends LinearLayout {

	private List<View> mPagerList;
	private BaseFragment mbaseFragment;
	private LinearLayout head, countDownLayout, homeBuyLayout, articleMoreLayout, headLayout;
	private TextView textHour, textMinutes, textSecond;
	private CycleViewPager cycleViewPager;
	private String countDownTime;
	/**
	 * Remaining countdown time. computeTime borrows between the three fields, and timeHandler
	 * shows each one as two digits.
	 */
	private long mHours, mMinutes, mSeconds;
	/**
	 * Data from the latest init call. The grid and banner click handlers index its nav and banner
	 * lists by the clicked position.
	 */
	private DataHomeAllProduct mdataHomeProduct;
	private EpinBaseAdapter classifyAdapter;
	private ScrollGridView gridView;
	private LinearLayout buyLayout;
	private ExiuAutoViewPager exiuAutoViewPager;
	private ViewPager buyPager;
	private LayoutInflater inflater;

	public HomeTopView(Context context) {
		super(context);
	}

	public HomeTopView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Inflates into this view in place of the copy of an earlier call. The banner list must
	 * not be empty, because initView reads its first and last entries.
	 */
	public void init(final DataHomeAllProduct dataHomeProduct, final BaseFragment baseFragment) {

		mbaseFragment = baseFragment;
		mdataHomeProduct = dataHomeProduct;
		removeAllViews();
		View view = LayoutInflater.from(getContext()).inflate(R.layout.include_home_top, this);
		head = (LinearLayout) view.findViewById(R.id.head);
		headLayout = (LinearLayout) view.findViewById(R.id.ll_head_view_layout);
		// Display width in pixels. The banner area gets this full width as its width and half of
		// it as its height.
		int screenWidth = ((WindowManager) EpinApplication.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth(); // 屏幕宽（像素，如：480px）
		// Integer division sets the height. For example, 1080 px wide gives 1080 x 540, and 481 px
		// gives 481 x 240, because the odd pixel is dropped.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, (screenWidth / 2) * 1);
		headLayout.setLayoutParams(params);
		 // This has to come after the inflate, because initView looks up the CycleViewPager inside
		 // the inflated view.
		 initView(dataHomeProduct, view);

		gridView = (ScrollGridView) view.findViewById(R.id.home_gv_classify);
		homeBuyLayout = (LinearLayout) view.findViewById(R.id.ll_home_top_buy_layout);
		countDownLayout = (LinearLayout) view.findViewById(R.id.countdown_layout);
		textHour = (TextView) view.findViewById(R.id.buy_tv_hour);
		textMinutes = (TextView) view.findViewById(R.id.buy_tv_minutes);
		textSecond = (TextView) view.findViewById(R.id.buy_tv_second);
		buyLayout = (LinearLayout)view.findViewById(R.id.ll_home_buy_layout);

		// The adapter builds no cells itself. Every cell comes from the listener, which forwards
		// to gethomeClassifyList.
		classifyAdapter = new EpinBaseAdapter();
		gridView.setAdapter(classifyAdapter);
		classifyAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {

			@Override
			public View getItemView(int position, View convertView, ViewGroup parent, Object bean) {
				return gethomeClassifyList(position, convertView, bean);

			}

		});
		// When nav is null or empty, the grid is hidden and given no data, so its item click
		// handler never indexes an empty list.
		if(dataHomeProduct.getNav()!=null&&dataHomeProduct.getNav().size()>0){
			classifyAdapter.setData(dataHomeProduct.getNav(), 1);
			gridView.setVisibility(View.VISIBLE);
		}else{
			gridView.setVisibility(View.GONE);
		}
		articleMoreLayout = (LinearLayout) view.findViewById(R.id.ll_article_more_layout);
		// Exposed through getViewFlipper. It stays null until init has run.
		textView = (ViewFlipper) view.findViewById(R.id.vf_scroll_text_layout);
		initListener(baseFragment);
		// Any children that the inflated layout put in head are cleared.
		head.removeAllViews();
	}

	/**
	 * Reuses convertView when the grid passes one, taking its ClassifyViewHolder from the tag, and
	 * inflates a new cell only when it is null. bean must be a DataHomeNav, or the cast throws
	 * ClassCastException. The icon shows the placeholder image while the picture loads.
	 */
	public View gethomeClassifyList(int position, View convertView, Object bean) {

		ClassifyViewHolder classifyViewHolder;
		DataHomeNav nav = (DataHomeNav) bean;
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.fragment_home_classify_gridview_item, null);
			classifyViewHolder = new ClassifyViewHolder();
			classifyViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_gridview_title);
			classifyViewHolder.desc = (TextView) convertView.findViewById(R.id.tv_gridview_desc);
			convertView.setTag(classifyViewHolder);
		} else {
			classifyViewHolder = (ClassifyViewHolder) convertView.getTag();
		}
		ImageLoader2.display(classifyViewHolder.icon, nav.getPic(), R.mipmap.icon_zhanwei_pic);
		classifyViewHolder.desc.setText(nav.getName());

		return convertView;
	}
	/**
	 * 初始化监听
	 */
	public void initListener(final BaseFragment baseFragment){
		// Both layouts share the id-based switch in onMyClickListener.
		articleMoreLayout.setOnClickListener(new onMyClickListener());
		buyLayout.setOnClickListener(new onMyClickListener());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The position indexes the same nav list that init handed to the adapter, so it
				// matches the tapped cell.
				String url = mdataHomeProduct.getNav().get(position).getUrl();
				// The first app_type marker found in the url chooses the target. A url that
				// matches none of them does nothing.
				if (url.contains("&app_type=category")) {  //分类
					int begin = url.indexOf("&id");
					// Takes the text from "&id" to the end and strips "&id=". For example,
					// "...&app_type=category&id=12" gives "12", and "&id=12&x=1" gives "12&x=1".
					// If "&id" is absent, indexOf returns -1 and substring throws
					// StringIndexOutOfBoundsException.
					String the_id = url.substring(begin, url.length()).replace("&id=", "");
					baseFragment.put("IS_SEARCH_FIELD", false);
					baseFragment.put("FILTER_SHOW_HINT", true);
					baseFragment.put("ISORNOTCART", true);
					baseFragment.put("isIntro", false);
					baseFragment.put("cat_id", the_id);
					baseFragment.put("brand", "");
					baseFragment.launch(true, BaseFragment.FragmentClasses.productListFragment);
				}
				else if (url.contains("&app_type=brand")) {//品牌
					baseFragment.launch(true, BaseFragment.FragmentClasses.brandFragment);
				}
				else if (url.contains("&app_type=presale")) {//新品发现
					baseFragment.launch(true, BaseFragment.FragmentClasses.findNewProductFragment);
				}
				else if (url.contains("&app_type=recharge")) {//话费充值
					// An empty stored username counts as signed out, and the tap goes to the login
					// fragment instead of recharge.
					String name = PrefsUtil.getPrefs("epinUser").getString("username", "");
					if(name.equals("")||name.isEmpty()){
						baseFragment.launch(true, BaseFragment.FragmentClasses.loginFragment);
					}else{
						baseFragment.launch(true, BaseFragment.FragmentClasses.rechargeCardFragment);
					}

				}else if(url.contains("&app_type=all_cat")){//商品分类
					// Launches no fragment here. Whatever receiver is registered for this action
					// with LocalBroadcastManager handles the switch.
					Intent intent = new Intent();
					intent.setAction("com.alvovik.jump_classify_fragment");
					LocalBroadcastManager manager = LocalBroadcastManager.getInstance(BaseActivity.getActivity());
					manager.sendBroadcast(intent);
				}
			}
		});
	}
	/**
	 * Holds a cell's icon and text views and is stored as the cell's tag, so reused cells skip
	 * findViewById.
	 */
	class ClassifyViewHolder {
		ImageView icon;
		TextView desc;
	}

	/**
	 * A worker thread sends message 1 every second while isRun is true. The Handler was created
	 * with this view, so it is bound to the creating thread's looper, and the text updates run
	 * there rather than on the worker thread.
	 */
	private void startRun() {

		new Thread(new Runnable() {

			public void run() {
				// isRun is checked once per loop, so clearing it ends the thread after at most one
				// more tick.
				while (isRun) {
					try {
						Thread.sleep(1000);
						Message msg = Message.obtain();
						msg.what = 1;
						timeHandler.sendMessage(msg);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}

			}
		}).start();
	}

	private boolean isRun = false;
	private Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// The time is decremented before display, so the first tick after starting shows
				// one second less than the start value.
				computeTime();
				// Values below 10 get a leading zero. For example, 7 shows as "07" and 12 as "12".
				if (mHours < 10) {
					textHour.setText("0" + mHours);
				} else {
					textHour.setText(mHours + "");
				}
				if (mMinutes < 10) {
					textMinutes.setText("0" + mMinutes);
				} else {
					textMinutes.setText(mMinutes + "");
				}
				if (mSeconds < 10) {
					textSecond.setText("0" + mSeconds);
				} else {
					textSecond.setText(mSeconds + "");
				}
				// The layout is hidden when 00:00:00 is shown. The loop continues while isRun is
				// true, and the next computeTime wraps the fields to 23:59:59.
				if (mHours == 0 && mMinutes == 0 && mSeconds == 0) {
					countDownLayout.setVisibility(View.GONE);
				}

			}
		}
	};

	/**
	 * Decrements one second with borrow. For example, 1:00:00 becomes 0:59:59, and 0:00:00 becomes
	 * 23:59:59.
	 */
	private void computeTime() {
		mSeconds--;
		if (mSeconds < 0) {
			mMinutes--;
			mSeconds = 59;
			if (mMinutes < 0) {
				mMinutes = 59;
				mHours--;
				if (mHours < 0) {
					mHours = 23;
				}
			}
		}
	}

	/**
	 * The banner container that init sized. It is null before init.
	 */
	public View getImage() {
		return headLayout;
	}

	public View getViewFlipper() {
		return textView;
	}

	private List<String> homeArticle;

	/**
	 * Stores the selected page of buyPager in curIndex. The scroll callbacks are empty.
	 */
	public void setOvalLayout() {

		buyPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				curIndex = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}


	private int pageCount;
	private int pageSize = 3;
	private int curIndex = 0;
	/**
	 * views holds the banner image views plus one copy at each end. infos holds one HomeBanner per
	 * banner. initView clears both on every call.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<HomeBanner> infos = new ArrayList<HomeBanner>();

	/**
	 * For n banners this builds n + 2 image views: the last banner, then all n, then the first.
	 * For example, A,B,C gives C,A,B,C,A. onImageClick reads banner position - 1, which matches
	 * the one-item offset at the front.
	 */
	private void initView(DataHomeAllProduct dataHomeProduct, View view) {
		cycleViewPager = (CycleViewPager)view.findViewById(R.id.fragment_cycle_viewpager_content);
		cycleViewPager.onCreateView();
		infos.clear();
		views.clear();
		// Sets the shared ImageLoader singleton configuration before the banner image views are
		// created.
		configImageLoader();
		for (int i = 0; i < dataHomeProduct.getBanner().size(); i++) {
			HomeBanner homeBanners = new HomeBanner();
			homeBanners.setPic(dataHomeProduct.getBanner().get(i).getPic());
			infos.add(homeBanners);
		}
		// 将最后一个ImageView添加进来
		views.add(ImageViewFactory.create(BaseActivity.getActivity(), infos.get(infos.size() - 1).getPic()));
		for (int i = 0; i < infos.size(); i++) {
			views.add(ImageViewFactory.create(BaseActivity.getActivity(), infos.get(i).getPic()));
		}
		// 将第一个ImageView添加进来
		views.add(ImageViewFactory.create(BaseActivity.getActivity(), infos.get(0).getPic()));
		// 设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);
		// 在加载数据前设置是否循环
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		cycleViewPager.setWheel(true);
		// 设置轮播时间
		cycleViewPager.setTime(5000);
		cycleViewPager.setIndicatorCenter();
	}

	/**
	 * 配置ImageLoder
	 */
	private void configImageLoader() {
		// 初始化ImageLoader
		@SuppressWarnings("deprecation")
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.icon_home_banner).showImageForEmptyUri(R.mipmap.icon_home_banner).showImageOnFail(R.mipmap.icon_home_banner).cacheInMemory(true).cacheOnDisc(true).build();

		// Loading threads run below normal priority, memory keeps one size per image, and disk
		// files are named by MD5. LIFO order loads the most recently queued requests first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(EpinApplication.getContext()).defaultDisplayImageOptions(options).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 轮播条目点击事件
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		public void onImageClick(HomeBanner info, int position, View imageView) {
			// Taps act only while cycling is on. position - 1 maps back from the padded views list
			// to the banner list.
			if (cycleViewPager.isCycle()) {
				String url = mdataHomeProduct.getBanner().get(position-1).getAd_link();
				// The link must contain both markers. The goods id is everything after "_app_id=".
				// For example, "...&_app_type=x&_app_id=88" gives "88".
				if (url.contains("&_app_type")&&url.contains("_app_id")) {
					int begin = url.indexOf("_app_id");
					// 截取商品里商品ID、
					String the_id = url.substring(begin, url.length()).replace("_app_id=", "");
					mbaseFragment.put("goods_id", the_id);
					mbaseFragment.launch(true, BaseFragment.FragmentClasses.prodMainDetailsFragment);
				}
			}
		}
	};

	private ViewFlipper textView;

	/**
	 * Dispatches on the clicked view id. Ids not listed in the switch are ignored.
	 */
	private final class onMyClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_home_buy_layout:   //购物街,促销商品列表
				mbaseFragment.put("IS_SEARCH_FIELD", false);
				mbaseFragment.put("isIntro", true);
				mbaseFragment.put("FILTER_SHOW_HINT", false);
				mbaseFragment.put("ISORNOTCART", true);
				// A static application-wide field. MainProductItemGridView sets it to "best"
				// before opening the same product list fragment, so it selects which list that
				// fragment shows.
				EpinApplication.intro="promotion";
				mbaseFragment.put("cat_id", "");
				mbaseFragment.launch(true, BaseFragment.FragmentClasses.productListFragment);
				break;
			case R.id.ll_article_more_layout://公告列表
				mbaseFragment.launch(true, BaseFragment.FragmentClasses.homeArticleMoreFragment);

				break;
			}
		}
	}

}
