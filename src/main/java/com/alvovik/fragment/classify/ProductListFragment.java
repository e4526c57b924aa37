/*
 * Shows product search results as a paged list or grid. Pages come from the "search/goods"
 * endpoint, and the request is built from sort, filter and keyword fields kept on this fragment.
 * Entry arguments read through get() choose search mode, which header controls appear and an
 * optional starting brand. A pull-down refresh starts again at page one, and reaching the last
 * item asks for the next page. Sort buttons and the filter popup change the shared query fields
 * and reload the view on screen, while the switch button moves the loaded items between the two
 * adapters. Tapping a product opens its details and records it in browse history for a stored
 * user, and a row's cart icon fetches details to open a spec chooser or add one unit.
 */
package com.alvovik.fragment.classify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.EpinApplication;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.data.ProductHistoryDao;
import com.alvovik.model.Photo;
import com.alvovik.model.data.brach.DataProdDetails;
import com.alvovik.model.data.brach.DataProdDetailsSpec;
import com.alvovik.model.data.brach.DataSearchGoods;
import com.alvovik.model.data.response.DataSearchProduct;
import com.alvovik.model.newbrach.ProdFilterBrandsLists;
import com.alvovik.model.newbrach.ProdSpecPrice;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.ToastUtils;
import com.alvovik.utility.LoginDialogUtils;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.view.FilterPopupWindow;
import com.alvovik.view.common.ClassifyItemsOrderChooseView;
import com.alvovik.view.common.OnScrollYListener;
import com.alvovik.view.prodDetailsView.ProdChooseSpecPopWin;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses get, put, launch and popStack from BaseFragment to read entry arguments, pass the chosen
 * goods id on and move between screens. Its mutable fields form the query state that every search
 * request reads.
 */
public class ProductListFragment extends BaseFragment {

    private ImageView ivMessage;
    private TextView searchSure;
    private LinearLayout cartNumLayout;
    private ImageView cartPic;
    private TextView cartNum;

    private ClassifyItemsOrderChooseView chooseItems;  // 筛选分类

    private LinearLayout normalFilter; //普通的布局
    private TextView normalText;
    private ImageButton normalUpOrDown;

    private LinearLayout newFilter; //新品
    private TextView newText;

    private LinearLayout saleFilter; //销量
    private TextView saleText;

    private LinearLayout priceFilter; //价格
    private TextView priceText;
    private ImageButton priceUpOrDown;

    /**
     * Sort key and direction are sent as "sort" and "order". initView sets them to goods_id and
     * ASC, and the sort buttons change them.
     */
    String sort_by;
    String order;
    private boolean isListType = true;   //true 的时候是List; false的时候是grid

    private LinearLayout filter;

    private View main;
    private Context context;
    private View view;

    /**
     * The default and price sort buttons share this direction toggle, and a press of either flips
     * it. Starting from true, a default press sends DESC and leaves it false, so a following price
     * press also sends DESC.
     */
    private boolean isChangeFilter = true;
    private PullToRefreshListView lv_prod;
    private PullToRefreshGridView gv_prod;
    /**
     * Last page requested. Refreshes reset it to 1 and load-more increments it. When a later page
     * comes back empty, the response handler steps it back so the same page is asked for again.
     */
    private int page = 1;
    private int page_count = 12;

    private EpinBaseAdapter listAdapter;
    private EpinBaseAdapter gridAdapter;
    private ImageButton switchBtn;
    private boolean ischange = false;
    private LinearLayout listLayout;
    private LinearLayout gridLayout;
    /**
     * Holds the last page of results from search/goods. The switch button reads it to decide
     * between the product view and the no-goods picture. The field has the same name as the
     * imported DataSearchProduct type, and Java reads the name as the type wherever a type is
     * expected, as in onItemClick.
     */
    List<DataSearchGoods> DataSearchProduct;
    /**
     * Each list request sets this from the cat_id argument. The filter button's brand request then
     * reuses the value left by the latest list request.
     */
    String category_id;
    String hotWords;

    private LinearLayout homeAreaLayout;
    private ImageView searchBack;
    private EditText inputSearch;
    private boolean isSearchField;
    private boolean filterShowOrHint;
    private boolean isOrNotCart;
    private LinearLayout noGoodPicLayout;
    private boolean isIntro;//首页入口判断
    private String userId;
    private ImageView mZuJiView;   //足迹


    //筛选属性的ID
    private List<String> mBrandIsList;
    private String mIsSelf;
    /**
     * Area chosen in the filter popup. While it is null, the list request falls back to the
     * application's city id. Opening the filter does not clear it.
     */
    private String mCityId;
    /**
     * These popup values are sent as they stand. JSONObject.put with a null value removes the key,
     * so any filter still null is left out of the request.
     */
    private String mIsHasGoods;
    private String mIsSale;
    private String mLowPrice;
    private String mHighPrice;
    private String mbrandId;  //传入的品牌ID

    String province_id;

    private ImageView backTop;// 返回到顶部
    private AbsListView mList; // 当前显示的列表

    /**
     * The entry arguments are read before initView because initView uses these flags to pick which
     * controls show. Each of the four Boolean casts unboxes, so those arguments must be present.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mBrandIsList = new ArrayList<String>();

        context = getActivity();
        view = View.inflate(context, R.layout.prodect_list, null);

        // The user id is read once here and reused as user_id when getGoodsDetails builds its
        // request.
        userId = PrefsUtil.getInstance("epinUser").getString("uid", "");
        isSearchField = (Boolean) get("IS_SEARCH_FIELD");
        isIntro = (Boolean) get("isIntro");
        filterShowOrHint = (Boolean) get("FILTER_SHOW_HINT");
        isOrNotCart = (Boolean) get("ISORNOTCART");
        mbrandId = (String) get("brand");
        // A blank brand argument sets mBrandIsList to null, which means no brand filter. Any other
        // value starts the list with that single id.
        if (StringUtil.isEmpty(mbrandId)) {
            mBrandIsList = null;
        } else {
            mBrandIsList.add(mbrandId);
        }
        initView(view);
        // The receiver is registered here and unregistered in onDestroy, so cart badge updates are
        // heard only while this fragment exists.
        registerGetCartNumberReceiver();

        return view;
    }
    /**
     * Binds every view and sets visibility from the argument flags. It wires both pull-to-refresh
     * widgets to their own adapters, then sets the default sort. Both widgets stay wired at all
     * times, and the response handler decides which one is shown through listLayout and
     * gridLayout.
     */
    @SuppressWarnings("unchecked")
    private void initView(View view) {

        ivMessage = (ImageView) view.findViewById(R.id.iv_message);
        searchSure = (TextView) view.findViewById(R.id.search_sure);
        cartNumLayout = (LinearLayout) view.findViewById(R.id.ll_prod_list_cart_num_layout);
        cartPic = (ImageView) view.findViewById(R.id.lv_prod_list_cart_pic);  // 购物车图标
        cartNum = (TextView) view.findViewById(R.id.tv_cart_number);  // 数量

        chooseItems = (ClassifyItemsOrderChooseView) view.findViewById(R.id.choose_items);

        normalFilter = (LinearLayout) view.findViewById(R.id.ll_prod_filter_normal);
        normalText = (TextView) view.findViewById(R.id.prod_tv_normal);
        normalUpOrDown = (ImageButton) view.findViewById(R.id.ib_filter_normal_up_or_down);

        newFilter = (LinearLayout) view.findViewById(R.id.ll_prod_filter_new);
        newText = (TextView) view.findViewById(R.id.prod_tv_new);

        saleFilter = (LinearLayout) view.findViewById(R.id.ll_prod_filter_sale);
        saleText = (TextView) view.findViewById(R.id.prod_tv_sale);

        priceFilter = (LinearLayout) view.findViewById(R.id.ll_prod_filter_price);
        priceText = (TextView) view.findViewById(R.id.prod_tv_price);
        priceUpOrDown = (ImageButton) view.findViewById(R.id.ib_prod_price_up_or_down);

        switchBtn= (ImageButton) view.findViewById(R.id.switch_list_style_btn);
        main = view.findViewById(R.id.main);
        filter = (LinearLayout) view.findViewById(R.id.ranking_filter);
        lv_prod = (PullToRefreshListView) view.findViewById(R.id.refreshListView);
        listLayout = (LinearLayout) view.findViewById(R.id.listlayout);
        gv_prod = (PullToRefreshGridView) view.findViewById(R.id.gv_prod_grid);
        gridLayout = (LinearLayout) view.findViewById(R.id.gridlayout);

        homeAreaLayout = (LinearLayout) view.findViewById(R.id.ll_home_area);
        searchBack = (ImageView) view.findViewById(R.id.iv_search_back);
        inputSearch = (EditText) view.findViewById(R.id.et_input_search);
        noGoodPicLayout = (LinearLayout) view.findViewById(R.id.ll_prod_list_no_goods_layout);
        mZuJiView = (ImageView) view.findViewById(R.id.iv_list_zu_ji);
        backTop= (ImageView) view.findViewById(R.id.iv_list_back_top);

        //传入的搜索词
        if (!filterShowOrHint) {
            // With the filter bar hidden, the search box shows the HotWords argument as its hint
            // instead of an empty field.
            String hint = (String) get("HotWords");
            inputSearch.setHint(hint);
        }
        // The area selector is hidden and a back arrow shown, because this screen is reached from
        // another fragment and returns through popStack.
        homeAreaLayout.setVisibility(View.GONE);
        searchBack.setVisibility(View.VISIBLE);

        switchBtn.setVisibility(View.VISIBLE);  // 切换按钮

        // filterShowOrHint shows or hides the filter bar. The cart setting it makes here is
        // replaced by the isOrNotCart check right after, so cart visibility in the end depends
        // only on isOrNotCart.
        if (filterShowOrHint) {
            filter.setVisibility(View.VISIBLE);
            cartNumLayout.setVisibility(View.VISIBLE);
        } else {
            filter.setVisibility(View.GONE);
            cartNumLayout.setVisibility(View.GONE);
        }


        // 判断是否有购物车
        if (isOrNotCart) {
            cartNumLayout.setVisibility(View.VISIBLE);
        } else {
            cartNumLayout.setVisibility(View.GONE);
        }

        initListener();

        //List view 设置
        lv_prod.setMode(Mode.PULL_FROM_START);
        listAdapter = new EpinBaseAdapter();
        lv_prod.setAdapter(listAdapter);
        // The adapter asks this fragment for each row view. arg0 is the row position and arg3 the
        // row's data object, both passed to getProdListView.
        listAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(final int arg0, View arg1, ViewGroup arg2,
                                    Object arg3) {
                return getProdListView(arg0, arg1, arg3);
            }
        });

        lv_prod.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshList();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
            }
        });
        // setRefreshing runs the pull-down callback, so the first page is fetched through
        // refreshList rather than by a direct call here.
        lv_prod.setRefreshing();

        // Screen height in pixels is the threshold for the back-to-top button. On a screen 1920 px
        // tall, the button appears once the reported scroll exceeds 1920 and hides again at 1920
        // or less.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenwidth = dm.widthPixels;
        final  int  mScreenHeight = dm.heightPixels;
        Log.w("jj", "-------mScreenHeight-----------" + mScreenHeight);
        lv_prod.setOnScrollListener(new OnScrollYListener(lv_prod.getRefreshableView()) {
            @Override
            protected void onScrollY(int scrolledY) {
                Log.w("jj", "-------scrolledY-----------" + scrolledY);
                if (scrolledY > mScreenHeight ) {
                    backTop.setVisibility(View.VISIBLE);
                } else {
                    backTop.setVisibility(View.GONE);
                }
            }
        });

        //Grid View 设置
        gv_prod.setMode(Mode.PULL_FROM_START);
        gridAdapter = new EpinBaseAdapter();
        gv_prod.setAdapter(gridAdapter);
        gridAdapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
            @Override
            public View getItemView(final int arg0, View arg1, ViewGroup arg2, Object arg3) {
                return getProdGridView(arg0, arg1,arg3);
            }
        });
        gv_prod.setOnRefreshListener(new OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                refreshgrid();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> gridViewPullToRefreshBase) {
            }
        });

        // The grid uses the same back-to-top rule as the list, measured on the grid's inner view.
        gv_prod.setOnScrollListener(new OnScrollYListener(gv_prod.getRefreshableView()) {
            @Override
            protected void onScrollY(int scrolledY) {
                Log.w("jj", "-------scrolledY-----------" + scrolledY);
                if (scrolledY > mScreenHeight ) {
                    backTop.setVisibility(View.VISIBLE);
                } else {
                    backTop.setVisibility(View.GONE);
                }
            }
        });

        chooseItems.initView(false, chooseItems, this);

        // If a username is stored, the cart badge count is fetched once at start. Later changes
        // arrive through the local broadcast receiver.
        String userName = PrefsUtil.getInstance("epinUser").getString("username", "");
        if (!userName.equals("") && !userName.isEmpty()) {
            SessionUtil.refreshCartNumber(cartNum);
        }

        // Load more for pull to refresh listView 底部加载
        lv_prod.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadListMoreData();
            }
        });
        // Load more for pull to refresh gridView
        gv_prod.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loadListMoreData();
            }
        });


        sort_by = "goods_id"; //排序依据: goods_id、last_update、sales_volume、shop_price
        order = "ASC";  //ASC 代表升序; DESC 代表降序
    }

    // 加载更多
    private void loadListMoreData() {
        page++;
        OkHttpClientManager.IsShowProgressDialog = false;
        getMyProductList(page, page_count);
    }

    /**
     * Starts over at page 1. It clears the list adapter's items and requests with the progress
     * dialog shown. refreshgrid does the same for the grid adapter.
     */
    private void refreshList() {
        page = 1;
        listAdapter.refresh();
        OkHttpClientManager.IsShowProgressDialog = true;
        getMyProductList(page, page_count);
    }
    private void refreshgrid() {
        page = 1;
        gridAdapter.refresh();
        OkHttpClientManager.IsShowProgressDialog = true;
        getMyProductList(page, page_count);
    }

    /**
     * Builds one JSON object from the current sort, filter and search fields. It sends the object
     * as the "json" form field to search/goods and passes the returned page to the visible
     * adapter.
     */
    public void getMyProductList(final int pageNum, int proPageCount) {

        Map<String, String> map = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        try {
            //设置页数拼接
            // The area picked in the filter popup, else the app's city.
            json.put("province_id", mCityId != null ? mCityId : EpinApplication.CITY_NAME_ID); //城市
            json.put("page", pageNum);

            // cat_id, and HotWords when searching, are read again from the arguments on every
            // request. category_id and hotWords therefore hold the values of the latest request.
            category_id = (String) get("cat_id");   //接收分类ID
            json.put("cat_id", category_id);     //分类ID

            if (isSearchField) {  //判断搜索是否进行
                hotWords = (String) get("HotWords"); //进行搜索时的热词
                json.put("keyword", hotWords);     //搜索关键词
            } else {
                json.put("keyword", "");     //搜索关键词
            }

            json.put("hasgoods", mIsHasGoods);     //是否有货
            json.put("promotion", mIsSale);      //是否促销
            json.put("isself", mIsSelf);         //是否自营
            if (mBrandIsList != null && mBrandIsList.size() != 0) {
                json.put("brand", getBrandsId(mBrandIsList));       //品牌ID
            }
            json.put("price_min", mLowPrice);        //价格最低
            json.put("price_max", mHighPrice);       //价格最高

            json.put("order", order);           //排序方式
            json.put("sort", sort_by);           //排序依据
            // The home-entry value from the application is sent only when isIntro is set.
            // Otherwise intro goes out as an empty string.
            if(isIntro)
            {
                json.put("intro", EpinApplication.intro);           //首页入口
            }
            else
            {
                json.put("intro", "");           //首页入口
            }
            // The whole query travels as one string under the "json" key of the form map.
            map.put("json", json.toString());
            Log.w("jj", "列表请求的参数" + json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback runs later, so isListType and page are read when the response arrives, not
        // when the request was made.
        OkHttpClientManager.postAsyn("search/goods", new OkHttpClientManager.ResultCallback<List<DataSearchGoods>>() {
            @Override
            public void onResponse(List<DataSearchGoods> dsp) {
                handleSearchResult(dsp);
            }

            private void handleSearchResult(List<DataSearchGoods> dsp) {

                DataSearchProduct = dsp;
                Log.w("jj", "------------DataSearchProduct.toString()--------------" + DataSearchProduct);

                // An empty result past page 1 only means there are no more items, so the current
                // view stays. On page 1 it means nothing matched, and the no-goods picture
                // replaces both views.
                if ((DataSearchProduct == null) || (DataSearchProduct.size() <= 0)){

                    // Example: page is 3 after a load-more and page 3 comes back empty. page
                    // becomes min(3, 2) = 2, and the next scroll to the end increments it back to
                    // 3 and retries.
                    if (pageNum > 1) {
                        // The next load asks for this page again.
                        page = Math.min(page, pageNum - 1);
                        //列表
                        noGoodPicLayout.setVisibility(View.GONE);
                        listLayout.setVisibility(isListType ? View.VISIBLE : View.GONE);
                        gridLayout.setVisibility(isListType ? View.GONE : View.VISIBLE);
                    } else {
                        noGoodPicLayout.setVisibility(View.VISIBLE);
                        listLayout.setVisibility(View.GONE);
                        gridLayout.setVisibility(View.GONE);
                    }
                }else {
                    //列表
                    noGoodPicLayout.setVisibility(View.GONE);
                    listLayout.setVisibility(isListType ? View.VISIBLE : View.GONE);
                    gridLayout.setVisibility(isListType ? View.GONE : View.VISIBLE);
                }

                // The data and its page number go to the adapter of the view showing now.
                // onRefreshComplete then stops that widget's refresh indicator.
                if (isListType) {
                    listAdapter.setData(DataSearchProduct, pageNum);
                    lv_prod.onRefreshComplete();
                }else {
                    gridAdapter.setData(DataSearchProduct, pageNum);
                    gv_prod.onRefreshComplete();
                }
            }
        }, map);
    }


    /**
     * One listener class handles every header tap by view id. The search box reacts to focus
     * rather than to clicks, and both product views share one item click handler.
     */
    private void initListener() {

        cartNumLayout.setOnClickListener(new onMySearchGoodsClickListener());
        normalFilter.setOnClickListener(new onMySearchGoodsClickListener());
        newFilter.setOnClickListener(new onMySearchGoodsClickListener());
        saleFilter.setOnClickListener(new onMySearchGoodsClickListener());
        priceFilter.setOnClickListener(new onMySearchGoodsClickListener());
        filter.setOnClickListener(new onMySearchGoodsClickListener());
        switchBtn.setOnClickListener(new onMySearchGoodsClickListener());
        searchBack.setOnClickListener(new onMySearchGoodsClickListener());
        mZuJiView.setOnClickListener(new onMySearchGoodsClickListener());
        backTop.setOnClickListener(new onMySearchGoodsClickListener());

        inputSearch.setOnFocusChangeListener(new onMyEditFocusChangeListener());
        lv_prod.setOnItemClickListener(new onMyProductListListener());
        gv_prod.setOnItemClickListener(new onMyProductListListener());
    }

    /**
     * Opens the details fragment and stores the goods id with put for it. When a username is
     * stored, it also saves a browse-history entry built from the tapped row's data.
     */
    private final class onMyProductListListener implements OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> list, View view, int position, long id) {

            launch(true, FragmentClasses.prodMainDetailsFragment);
            Log.w("jj", "-------点击了我--------" + "点我");

            DataSearchGoods listGoods;
            String userName = PrefsUtil.getInstance("epinUser").getString("username", "");
            if (isListType) {
                 // PullToRefreshListView puts its refresh header in the first row of the inner
                 // list, so list click positions run one ahead of the adapter items. The grid
                 // branch below uses position unchanged.
                 listGoods = (DataSearchGoods) listAdapter.getAdapterItems().get(position -1);
                put("goods_id", listGoods.getGoods_id());
                //存入数据库
                if (StringUtil.isNotEmpty(userName)) {
                    DataSearchProduct dataSearch = new DataSearchProduct();
                    dataSearch.setGoods_id(listGoods.getGoods_id());
                    dataSearch.setName(listGoods.getGoods_name());
                    dataSearch.setMarket_price(listGoods.getMarket_price());
                    dataSearch.setShop_price(listGoods.getShop_pirce());
                    dataSearch.setPromote_price(listGoods.getPrice());

                    Photo photo = new Photo(1);
                    if (listGoods.getPic().indexOf("http://") < 0 && listGoods.getPic().indexOf("https://") < 0) {
                        photo.setThumb("http://www.shop.example/" + listGoods.getPic());
                    } else {
                        photo.setThumb(listGoods.getPic());
                    }
                    dataSearch.setImg(photo);
                    // The history entry holds id, name, three prices and one thumbnail. It is
                    // saved through ProductHistoryDao with the context BaseActivity supplies.
                    ProductHistoryDao pp = new ProductHistoryDao(BaseActivity.getActivity());
                    pp.save(dataSearch);
                }
            }
            else {
                // Builds the same history entry as the list branch, taken from the grid adapter's
                // item at the raw position.
                listGoods = (DataSearchGoods) gridAdapter.getAdapterItems().get(position);
                put("goods_id", listGoods.getGoods_id());
                //存入数据库
                if (StringUtil.isNotEmpty(userName)) {
                    DataSearchProduct dataSearch = new DataSearchProduct();
                    dataSearch.setGoods_id(listGoods.getGoods_id());
                    dataSearch.setName(listGoods.getGoods_name());
                    dataSearch.setMarket_price(listGoods.getMarket_price());
                    dataSearch.setShop_price(listGoods.getShop_pirce());
                    dataSearch.setPromote_price(listGoods.getPrice());

                    Photo photo = new Photo(1);
                    if (listGoods.getPic().indexOf("http://") < 0 && listGoods.getPic().indexOf("https://") < 0) {
                        photo.setThumb("http://www.shop.example/" + listGoods.getPic());
                    } else {
                        photo.setThumb(listGoods.getPic());
                    }
                    dataSearch.setImg(photo);
                    ProductHistoryDao pp = new ProductHistoryDao(BaseActivity.getActivity());
                    pp.save(dataSearch);
                }
            }
        }
    }
    /**
     * 搜索框获得焦点时跳转到搜索页
     */
    private final class onMyEditFocusChangeListener implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {  //得到焦点
                launch(true, FragmentClasses.searchFragment);
            }
        }
    }

    /**
     * Dispatches each tap by view id. The sort cases set sort_by and order, recolor the header and
     * reload page 1 of the visible view. The filter case fetches brand options before it shows the
     * popup.
     */
    private final class onMySearchGoodsClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_search_back:
                    popStack();
                    break;
                case R.id.ll_prod_list_cart_num_layout:
                    launch(true, FragmentClasses.cartFragment);
                    break;
                // Switching view moves the items already loaded into the other adapter instead of
                // fetching again. page keeps its value, so load-more carries on from it.
                case R.id.switch_list_style_btn:
                    if (isListType) {
                        switchBtn.setImageResource(R.mipmap.icon_prod_list_select);

                        // The empty-state choice follows the response handler, using the last
                        // response and the current page. An empty response past page 1 still shows
                        // the target view and not the no-goods picture.
                        if ((DataSearchProduct == null) || (DataSearchProduct.size() <= 0) ){
                            if (page > 1) {
                                //列表
                                noGoodPicLayout.setVisibility(View.GONE);
                                listLayout.setVisibility(View.GONE);
                                gridLayout.setVisibility(View.VISIBLE);
                            } else {
                                noGoodPicLayout.setVisibility(View.VISIBLE);
                                listLayout.setVisibility(View.GONE);
                                gridLayout.setVisibility(View.GONE);
                            }
                        }else {
                            //列表
                            noGoodPicLayout.setVisibility(View.GONE);
                            listLayout.setVisibility(View.GONE);
                            gridLayout.setVisibility(View.VISIBLE);
                        }

                        // refresh clears the grid adapter, which then takes the list adapter's
                        // items along with the current page number.
                        gridAdapter.refresh();
                        gridAdapter.setData(listAdapter.getAdapterItems(), page);
                        gv_prod.onRefreshComplete();

                        Log.w("gg", "-------if-------" + isListType);
                    } else {
                        switchBtn.setImageResource(R.mipmap.icon_prod_list_normal);
                        if ((DataSearchProduct == null) || (DataSearchProduct.size() <= 0) ){
                            if (page > 1) {
                                //列表
                                noGoodPicLayout.setVisibility(View.GONE);
                                listLayout.setVisibility(View.VISIBLE);
                                gridLayout.setVisibility(View.GONE);
                            } else {
                                noGoodPicLayout.setVisibility(View.VISIBLE);
                                listLayout.setVisibility(View.GONE);
                                gridLayout.setVisibility(View.GONE);
                            }
                        }else {
                            //列表
                            noGoodPicLayout.setVisibility(View.GONE);
                            listLayout.setVisibility(View.VISIBLE);
                            gridLayout.setVisibility(View.GONE);
                        }



                        // The reverse move: the list adapter is cleared and refilled from the grid
                        // adapter's items.
                        listAdapter.refresh();
                        listAdapter.setData(gridAdapter.getAdapterItems(), page);
                        lv_prod.onRefreshComplete();
                        Log.w("gg", "-------else-------" + isListType);
                    }

                    // After either switch, the header colors and icons are set to the default-sort
                    // look. sort_by and order keep their values.
                    saleText.setTextColor(getResources().getColor(R.color._404040));
                    newText.setTextColor(getResources().getColor(R.color._404040));
                    normalText.setTextColor(getResources().getColor(R.color.ec5151));
                    priceText.setTextColor(getResources().getColor(R.color._404040));
                    normalUpOrDown.setImageResource(R.mipmap.icon_list_filter_up_select);
                    priceUpOrDown.setImageResource(R.mipmap.icon_list_filter_down_normal);
                    // The flag is flipped last, so the branches above read the view being left,
                    // not the one being shown.
                    isListType = !isListType;
                    break;
                case R.id.iv_list_zu_ji:
                    launch(true, FragmentClasses.myRecordFragment);
                    break;


                // Stack-from-bottom is turned on and then off again. The layout this forces
                // anchors at the first item, which brings the visible view back to the top without
                // scrolling through the rows.
                case R.id.iv_list_back_top:
                    //List列表自动跳到顶部
                    if (isListType) {
                        mList = lv_prod.getRefreshableView();
                    } else {
                        mList = gv_prod.getRefreshableView();
                    }
                    if (!mList.isStackFromBottom()) {
                        mList.setStackFromBottom(true);
                    }
                    mList.setStackFromBottom(false);
                    break;




                // Default sort by goods_id. Here isChangeFilter true gives DESC and false gives
                // ASC, the reverse of the price case. Each press flips the flag that the price
                // button also reads.
                case R.id.ll_prod_filter_normal:
                    saleText.setTextColor(getResources().getColor(R.color._404040));
                    normalText.setTextColor(getResources().getColor(R.color.ec5151));
                    priceText.setTextColor(getResources().getColor(R.color._404040));
                    newText.setTextColor(getResources().getColor(R.color._404040));

                    priceUpOrDown.setImageResource(R.mipmap.icon_list_filter_down_normal);

                    sort_by = "goods_id";
                    if (!isChangeFilter) {
                        normalUpOrDown.setImageResource(R.mipmap.icon_list_filter_up_select);
                        order = "ASC";
                        if (isListType) {
                            refreshList();
                        } else {
                            refreshgrid();
                        }
                    } else {
                        normalUpOrDown.setImageResource(R.mipmap.icon_list_filter_down_select);
                        order = "DESC";
                        if (isListType) {
                            refreshList();
                        } else {
                            refreshgrid();
                        }
                    }
                    isChangeFilter = !isChangeFilter;
                    break;
                // Sorting by newest changes only sort_by. order stays as the last sort left it,
                // and isChangeFilter is not flipped.
                case R.id.ll_prod_filter_new:
                    newText.setTextColor(getResources().getColor(R.color.ec5151));
                    saleText.setTextColor(getResources().getColor(R.color._404040));
                    normalText.setTextColor(getResources().getColor(R.color._404040));
                    priceText.setTextColor(getResources().getColor(R.color._404040));

                    normalUpOrDown.setVisibility(View.VISIBLE);
                    normalUpOrDown.setImageResource(R.mipmap.icon_list_filter_down_normal);

                    priceUpOrDown.setImageResource(R.mipmap.icon_list_filter_down_normal);
                    sort_by = "last_update";
                    if (isListType) {
                        refreshList();
                    } else {
                        refreshgrid();
                    }
                    break;
                // Sorting by sales sends DESC on every press and leaves isChangeFilter untouched.
                case R.id.ll_prod_filter_sale:
                    saleText.setTextColor(getResources().getColor(R.color.ec5151));
                    newText.setTextColor(getResources().getColor(R.color._404040));
                    normalText.setTextColor(getResources().getColor(R.color._404040));
                    priceText.setTextColor(getResources().getColor(R.color._404040));

                    normalUpOrDown.setVisibility(View.VISIBLE);
                    normalUpOrDown.setImageResource(R.mipmap.icon_list_filter_down_normal);

                    priceUpOrDown.setImageResource(R.mipmap.icon_list_filter_down_normal);
                    sort_by = "sales_volume";
                    order = "DESC";
                    if (isListType) {
                        refreshList();
                    } else {
                        refreshgrid();
                    }
                    break;
                // Example from a fresh fragment: the flag starts true, so the first price press
                // sends ASC and flips it to false, and a second press sends DESC.
                case R.id.ll_prod_filter_price:
                    saleText.setTextColor(getResources().getColor(R.color._404040));
                    normalText.setTextColor(getResources().getColor(R.color._404040));
                    newText.setTextColor(getResources().getColor(R.color._404040));
                    priceText.setTextColor(getResources().getColor(R.color.ec5151));

                    normalUpOrDown.setImageResource(R.mipmap.icon_list_filter_down_normal);

                    sort_by = "shop_price";
                    if (isChangeFilter) {
                        priceUpOrDown.setImageResource(R.mipmap.icon_list_filter_up_select);
                        order = "ASC";
                        if (isListType) {
                            refreshList();
                        } else {
                            refreshgrid();
                        }
                    } else {
                        priceUpOrDown.setImageResource(R.mipmap.icon_list_filter_down_select);
                        order = "DESC";
                        if (isListType) {
                            refreshList();
                        } else {
                            refreshgrid();
                        }
                    }
                    isChangeFilter = !isChangeFilter;
                    break;
                case R.id.ranking_filter:
                    //每次打开筛选时清空已选的筛选条件
                    mBrandIsList  = null;
                    // mCityId is not cleared here. The chosen area stays until the popup returns a
                    // new value, which may be null.
                    mIsHasGoods  = null;
                    mIsSale  = null;
                    mIsSelf  = null;
                    mLowPrice  = null;
                    mHighPrice  = null;

                    // Brand options are requested for the category of the latest list request. The
                    // popup is built only after the brands arrive, inside the callback.
                    Map<String, String> map = new HashMap<String, String>();
                    JSONObject json = new JSONObject();
                    try {
                        json.put("cat_id", category_id);
                        map.put("json", json.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    OkHttpClientManager.postAsyn("search/brands", new OkHttpClientManager.ResultCallback<List<ProdFilterBrandsLists>>() {

                        @SuppressWarnings("unchecked")
                        @Override
                        public void onResponse(List<ProdFilterBrandsLists> result) {
                            List<ProdFilterBrandsLists> brandsListses = result;
                            Log.w("qq", "-------brandsListses.toString()--------" + brandsListses.toString());
                            // The popup is built with the returned brand list and shown at the
                            // right of the fragment's main view. The user's choices come back
                            // through backData.
                            FilterPopupWindow builder = new FilterPopupWindow(context, brandsListses);
                            builder.showFilterPopup(main);
                            builder.showAtLocation((View) ProductListFragment.this.view.findViewById(R.id.main), Gravity.RIGHT, 0, 0);
                            builder.isShowing();
                            builder.setBackSelectAttrListener(new FilterPopupWindow.BackSelectAttrListener() {
                                @Override
                                public void backData(String isSelf, String cityId, String isHasGoods, String isSale, String lowPrice, String highPrice, List<String> filterBrandIDs) {
                                    // The chosen values replace the query fields outright, and
                                    // then page 1 of the visible view is reloaded. A null or empty
                                    // brand list sends no brand filter.
                                    mIsSelf = isSelf;
                                    mCityId = cityId;
                                    mIsHasGoods = isHasGoods;
                                    mIsSale = isSale;
                                    mBrandIsList = filterBrandIDs;
                                    mLowPrice = lowPrice;
                                    mHighPrice = highPrice;

                                    ischange = true;
                                    if (isListType) {
                                        refreshList();
                                        listAdapter.notifyDataSetChanged();
                                    } else {
                                        refreshgrid();
                                        gridAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }, map);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a row or reuses one, keeping the holder in the view tag. Every field is set on each
     * call because a reused row still shows the previous item's values.
     */
    public View getProdListView(final int position, View convertView, Object data) {
        ListItemHolder holder = null;
        DataSearchGoods item = (DataSearchGoods) data;

        if (convertView == null) {
            holder = new ListItemHolder();
            convertView = View.inflate(getContext(), R.layout.prodect_list_item_normal, null);
            holder.pic = (ImageView) convertView.findViewById(R.id.prod_item_pic);
            holder.newSellIcon = (ImageView) convertView.findViewById(R.id.iv_prod_new_sell_pic);
            holder.cartButton = (ImageView) convertView.findViewById(R.id.iv_prod_join_cart);
            holder.name = (TextView) convertView.findViewById(R.id.prod_item_name);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.prod_item_market_price);
            holder.shopPrice = (TextView) convertView.findViewById(R.id.prod_item_shop_price);
            holder.stock = (TextView) convertView.findViewById(R.id.prod_item_stock);
            holder.sales = (TextView) convertView.findViewById(R.id.prod_item_sale);
            holder.preSellIcon = (ImageView) convertView.findViewById(R.id.iv_prod_list_pre_sell);
            holder.ziYingIcon = (ImageView) convertView.findViewById(R.id.iv_prod_list_zi_ying);
            convertView.setTag(holder);

        } else {
            holder = (ListItemHolder) convertView.getTag();
        }

        // The image address follows the same relative-path rule as history entries and is passed
        // to ImageLoader2 with icon_zhanwei_pic.
        if (item.getPic().indexOf("http://") < 0 && item.getPic().indexOf("https://") < 0) {
            ImageLoader2.displayImage(holder.pic,  "http://www.shop.example/" + item.getPic(), R.mipmap.icon_zhanwei_pic);
        } else {
            ImageLoader2.displayImage(holder.pic, item.getPic(), R.mipmap.icon_zhanwei_pic);
        }

        // 自营
        if (item.getUser_id() != null) {
            if (item.getUser_id().equals("0")) {
                holder.ziYingIcon.setVisibility(View.VISIBLE);
            } else {
                holder.ziYingIcon.setVisibility(View.GONE);
            }
        } else {
            holder.ziYingIcon.setVisibility(View.GONE);
        }
        // 预售
        if (item.getPresale_id() !=null) {
            holder.preSellIcon.setVisibility(View.VISIBLE);
        }else {
            holder.preSellIcon.setVisibility(View.GONE);
        }
        holder.name.setText(item.getGoods_name());
        // OR-ing the strike-through flag on every bind is harmless on reused rows, because setting
        // a bit that is already set changes nothing.
        holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.marketPrice.setText("¥" + item.getMarket_price());
        holder.shopPrice.setText("¥" + item.getShop_pirce());
        holder.stock.setText("库存:" + item.getGoods_number());
        holder.sales.setText("销量:" + item.getSales_volume());

        // A new listener is attached on every bind so it captures this row's position. It reads
        // listAdapter at click time. Without a stored username it shows the login dialog instead
        // of fetching details.
        holder.cartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = PrefsUtil.getInstance("epinUser").getString("username", "");
                if (userName.equals("") || userName.isEmpty()) {
                    LoginDialogUtils.showLoginDialog(ProductListFragment.this, context, "请登录,添加该商品到购物车");
                }else {
                    DataSearchGoods listGoods = (DataSearchGoods) listAdapter.getAdapterItems().get(position);
                    getGoodsDetails(listGoods.getGoods_id());
                }
            }
        });
        return convertView;
    }

    /**
     * Grid version of getProdListView. It uses the select layout and the grid's own cart button
     * id, and the image, badge and price rules are the same.
     */
    public View getProdGridView(final int position, View convertView, Object data) {
        GridItemHolder holder = null;
        DataSearchGoods item = (DataSearchGoods) data;
        if (convertView == null) {
            holder = new GridItemHolder();
            convertView = View.inflate(getContext(), R.layout.prodect_list_item_select, null);
            holder.pic = (ImageView) convertView.findViewById(R.id.prod_item_pic);
            holder.newSellIcon = (ImageView) convertView.findViewById(R.id.iv_prod_new_sell_pic);
            holder.name = (TextView) convertView.findViewById(R.id.prod_item_name);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.prod_item_market_price);
            holder.shopPrice = (TextView) convertView.findViewById(R.id.prod_item_shop_price);
            holder.stock = (TextView) convertView.findViewById(R.id.prod_item_stock);
            holder.sales = (TextView) convertView.findViewById(R.id.prod_item_sale);
            holder.cartButton = (ImageView) convertView.findViewById(R.id.prod_item_shop_cart);
            holder.preSellIcon = (ImageView) convertView.findViewById(R.id.iv_prod_list_pre_sell);
            holder.ziYingIcon = (ImageView) convertView.findViewById(R.id.iv_prod_list_zi_ying);
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        if (item.getPic().indexOf("http://") < 0 && item.getPic().indexOf("https://") < 0) {
            ImageLoader2.displayImage(holder.pic, "http://www.shop.example/"  + item.getPic(), R.mipmap.icon_zhanwei_pic);
        } else {
            ImageLoader2.displayImage(holder.pic, item.getPic(), R.mipmap.icon_zhanwei_pic);
        }
        // 自营
        if (item.getUser_id() != null) {
            if (item.getUser_id().equals("0")) {
                holder.ziYingIcon.setVisibility(View.VISIBLE);
            } else {
                holder.ziYingIcon.setVisibility(View.GONE);
            }
        } else {
            holder.ziYingIcon.setVisibility(View.GONE);
        }
        // 预售
        if (item.getPresale_id() !=null) {
            holder.preSellIcon.setVisibility(View.VISIBLE);
        }else {
            holder.preSellIcon.setVisibility(View.GONE);
        }
        holder.name.setText(item.getGoods_name());
        holder.marketPrice.getPaint().setFlags(holder.marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.marketPrice.setText("¥" + item.getMarket_price());
        holder.shopPrice.setText("¥" + item.getShop_pirce());
        holder.stock.setText("库存:"+ item.getGoods_number());
        holder.sales.setText("销量:" + item.getSales_volume());

        holder.cartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = PrefsUtil.getInstance("epinUser").getString("username", "");
                if (userName.equals("") || userName.isEmpty()) {
                    LoginDialogUtils.showLoginDialog(ProductListFragment.this, context, "请登录,添加该商品到购物车");
                }else {
                    // The item is looked up in gridAdapter at click time by the captured position,
                    // then its details decide between the spec chooser and a direct add.
                    DataSearchGoods listGoods = (DataSearchGoods) gridAdapter.getAdapterItems().get(position);
                    getGoodsDetails(listGoods.getGoods_id());
                }
            }
        });
        return convertView;
    }
    /**
     * Filled by the goods/index response and passed to the spec chooser popup.
     */
    private DataProdDetailsSpec prodDetailsSpec;  //商品的属性
    private List<DataProdDetailsSpec> prodDetailsSpecList; // 商品属性列表
    private DataProdDetails dataProductDetail;
    private ProdSpecPrice prodSpec;

    /**
     * Posts goods/index with the goods id, adding user_id only when a username is stored. The
     * response then picks between the spec chooser and adding the product directly.
     */
    public void getGoodsDetails(String goodsId) {

        Map<String, String> map = new HashMap<String, String>();
        JSONObject json = new JSONObject();
        try {
            json.put("goods_id", goodsId);
            String userName = PrefsUtil.getInstance("epinUser").getString("username", "");
            if (!userName.equals("") && !userName.isEmpty()) {
                json.put("user_id", userId);  //用户
            }
            map.put("json", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClientManager.postAsyn("goods/index", new OkHttpClientManager.ResultCallback<DataProdDetails>() {
            @Override
            public void onResponse(DataProdDetails dpd) {
                handleProdDetailsResult(dpd);
            }

            private void handleProdDetailsResult(DataProdDetails dpd) {
                prodDetailsSpecList = new ArrayList<DataProdDetailsSpec>();
                prodDetailsSpecList = dpd.getSpecification();
                dataProductDetail = dpd;

                    ProdSpecPrice specPrice = new ProdSpecPrice();
                    //有属性的时候,弹出属性弹窗(Is_HasAttr 0 没有属性,1 有属性)
                    if (dataProductDetail.getIsHas_attr() != 0 && prodDetailsSpecList != null && prodDetailsSpecList.size() > 0) {
                        ProdChooseSpecPopWin builder = new ProdChooseSpecPopWin(
                                ProductListFragment.this,
                                context,
                                dataProductDetail,
                                prodDetailsSpecList,
                                specPrice, true);

                        // Unlike the filter popup, this one anchors to the activity's main view at
                        // the bottom of the screen.
                        builder.showAtLocation((View) getActivity().findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
                        builder.isShowing();
                        Log.d("---------kk-------", "++++++++++" + builder.isShowing() + "1111");
                    } else {
                        //商品是否有库存
                        if (dataProductDetail.getGoods_number().equals("0")) {
                            ToastUtils.showToast(context, "该商品已售完");
                        } else {
                            SessionUtil.addToCart(dataProductDetail.getGoods_id(), "1", null, "", "");
                        }
                    }
            }
        }, map);
    }

    /**
     *  获得id的集合
     */
    private static JSONArray getBrandsId(List<String> brandsIdLists) {
        JSONArray array = new JSONArray();
        if (brandsIdLists != null) {
            if (brandsIdLists != null && brandsIdLists.size() > 0) {
                for (int i = 0; i < brandsIdLists.size(); i++) {
                    array.put(brandsIdLists.get(i));
                }
            }
        }
        return array;
    }


    /**
     * Caches a row's subviews in the view tag so reused rows skip findViewById. The grid and list
     * holders have the same fields but are filled from different layouts.
     */
    class GridItemHolder {
        ImageView pic;
        ImageView newSellIcon;
        TextView name;
        TextView marketPrice;
        TextView shopPrice;
        TextView stock;
        TextView sales;
        ImageView cartButton;
        ImageView preSellIcon;  //预售
        ImageView ziYingIcon; //自营
    }

    class ListItemHolder {
        ImageView pic;
        ImageView newSellIcon;
        TextView name;
        TextView marketPrice;
        TextView shopPrice;
        TextView stock;
        TextView sales;
        ImageView cartButton;
        ImageView preSellIcon;  //预售
        ImageView ziYingIcon; //自营
    }

    /**
     * Unregisters first so that calling this again does not leave the receiver registered twice.
     * The receiver field is initialized when the fragment is constructed, so it is already
     * non-null here even though it is declared below.
     */
    public void registerGetCartNumberReceiver() {

        if (registerGetCartNumberReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(registerGetCartNumberReceiver);
        }
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.alvovik.change.cart.num");
        //注册广播
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(
                registerGetCartNumberReceiver, myIntentFilter);
    }

    /**
     * The receiver reacts to the "com.alvovik.change.cart.num" local broadcast and reloads the cart
     * badge count, but only while a username is stored.
     */
    private BroadcastReceiver registerGetCartNumberReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String userName = PrefsUtil.getInstance("epinUser").getString("username", "");
            if (!userName.equals("") && !userName.isEmpty()) {
                SessionUtil.refreshCartNumber(cartNum);
            }
        }
    };

    /**
     * Unregisters the cart receiver registered in onCreateView, so broadcasts stop updating
     * cartNum once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ischange = true;
        if (registerGetCartNumberReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(registerGetCartNumberReceiver);
        }
    }

}
