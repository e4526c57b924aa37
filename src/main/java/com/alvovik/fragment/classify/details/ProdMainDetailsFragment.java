/*
 * Shows one product's detail page, fetches its data over several independent asynchronous posts,
 * and reacts to the shopper's taps. onCreateView reads goods_id, binds the views, fires the six
 * loading requests in initData and then wires listeners and a cart-count receiver; each response
 * callback fills its own part of the page and stores what later taps need, mainly
 * dataProductDetail, prodDetailsSpecList and prodSpec. A presale product swaps the normal price
 * and buy buttons for a countdown and a reservation button, ticked by a background thread through
 * timeHandler. The header fades in as the banner scrolls away, and a drag layout switches between
 * the summary and a tabbed pager of detail pages. onDestroy stops the countdown and unregisters
 * the receiver.
 */
package com.alvovik.fragment.classify.details;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.EpinApplication;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.adapter.SlideFragmentPagerAdapter;
import com.alvovik.data.ProductHistoryDao;
import com.alvovik.model.Photo;
import com.alvovik.model.basemodel.Area;
import com.alvovik.model.basemodel.City;
import com.alvovik.model.data.brach.DataProdCommentCount;
import com.alvovik.model.data.brach.DataProdCommentInfo;
import com.alvovik.model.data.brach.DataProdDetails;
import com.alvovik.model.data.brach.DataProdDetailsSpec;
import com.alvovik.model.data.response.DataSearchProduct;
import com.alvovik.model.newbrach.DataProdDetailsNewSell;
import com.alvovik.model.newbrach.ProdDetailsDesc;
import com.alvovik.model.newbrach.ProdHotGoods;
import com.alvovik.model.newbrach.ProdSpecPrice;
import com.alvovik.net.NetHttpRequestManager;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.ToastUtils;
import com.alvovik.utility.DateUtils;
import com.alvovik.utility.AppStateUtil;
import com.alvovik.utility.LoginDialogUtils;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.view.ClassifyChooseItemsPopWin;
import com.alvovik.view.HeaderTopView;
import com.alvovik.view.areaview.SelectCityAndCountyView;
import com.alvovik.view.common.ClassifyItemsOrderChooseView;
import com.alvovik.view.common.DragScrollDetailsLayout;
import com.alvovik.view.common.MyScrollView;
import com.alvovik.view.common.ScrollListView;
import com.alvovik.view.prodDetailsView.EpinProdDetailsHotGoodsView;
import com.alvovik.view.prodDetailsView.MyProductViewPagerView;
import com.alvovik.view.prodDetailsView.ProdChooseSpecPopWin;
import com.alvovik.view.prodDetailsView.ProdLookServicePopWin;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能: 商品详情主页面
 */
public class ProdMainDetailsFragment extends BaseFragment {
    private Context context;
    private TextView pullTopText;
    private ImageView pullTopPic;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<ProdDetailsDesc> detailsDescs;
    /**
     * Whole goods/index response, set in showGoodsDetails; the click handlers, popups and presale
     * checks all read it, so it is null until that response has arrived.
     */
    private DataProdDetails dataProductDetail;
    private String goodsId;
    //获取商品的规格
    private List<DataProdDetailsSpec> prodDetailsSpecList;
    /**
     * Latest goods/price response, passed into the spec popup and broadcast to other local
     * receivers.
     */
    private ProdSpecPrice prodSpec;

    private LinearLayout backTop;
    private EpinBaseAdapter adapter;

    private DragScrollDetailsLayout mDragScrollDetailsLayout;

    private MyProductViewPagerView myProductViewPagerView;

    List<ProdHotGoods> prodHotGoodsLists;

    private TextView marketPrice;
    private LinearLayout jiSuLayout;
    private LinearLayout qiTianLayout;
    private LinearLayout zhengPinLayout;
    private TextView titleText;
    private TextView newSellText;
    private TextView shopPrice;
    private TextView shopDisCount;
    private RelativeLayout rlTitleLayout;
    private ImageView ivBackView;
    private ImageView ivChooseMoreView;
    private ImageView ivService;
    /**
     * Status bar height in pixels, or -1 if it could not be looked up; added to the banner's
     * screen Y so that scroll offsets start at zero when the banner touches the top of the content
     * area.
     */
    private int statusHeight;
    private RelativeLayout lookDetailsLayout;
    private LinearLayout goodEvalLayout;
    private RelativeLayout brandsLayout;
    private RelativeLayout cityChooseLayout;
    private TextView tvCityChooseShow;
    private RelativeLayout specLayout;
    private TextView specChoose;
    private LinearLayout prodCollect;
    private LinearLayout prodCollectLayout;
    private LinearLayout goStoreLayout;
    private TextView saleNumber;
    private TextView goodsNumber;
    private TextView goodSelfTag;
    private ImageView prodCollectImage;
    private TextView prodCollectText;
    private TextView goodsName;
    private TextView storeName;
    private ImageView brandsImg;
    private ImageView storePic;
    private TextView brandsName;
    private TextView storeCollect;
    private TextView prodtvEvalText;
    private TextView prodFeedbackRate;
    private TextView prodUserEval;
    private TextView prodAllEvalBtn;
    private TextView prodPicEvalBtn;
    private TextView prodAllEvalNull;
    private ScrollListView evalList;
    private LinearLayout prodStoreLayout;
    private LinearLayout storeLayout;
    private TextView storeProdScore;
    private TextView storeProdRank;
    private TextView storeServerScore;
    private TextView storeServerRank;
    private TextView storeDeliveryScore;
    private TextView storeDeliveryRank;
    private LinearLayout noProdLayout;
    private LinearLayout newSellLogLayout;
    private RelativeLayout rlSellLogLayout;
    private LinearLayout contastIM;
    private LinearLayout hotGoodsTitle;
    private EpinProdDetailsHotGoodsView hotGoodsLayout;
    private LinearLayout llCSLayout;
    private MyScrollView scrollView;
    private LinearLayout prodShopCart;
    private LinearLayout storeTitleLayout;
    private RelativeLayout detailsLayout;
    private TextView prodShopCartNumber;
    private LinearLayout quicklyBuyLayout;
    private LinearLayout joinShopingLayout;
    private TextView tvNewSellTime;
    private LinearLayout testLayout;
    private LinearLayout pull_layout;
    private LinearLayout newSellLayout;
    private FrameLayout newSellProdLayout;
    private LinearLayout timeShowLayout;
    private TextView newSellTimeShow;
    private TextView newSellPrice;
    private TextView newSellDay;
    private TextView newSellHour;
    private TextView newSellMinutes;
    private TextView newSellSecond;
    /**
     * Presale start, end and server-now values parsed from the presale block; they are compared
     * with each other and their difference feeds the countdown, so they are treated as one unit
     * (seconds, given secondUnit is 1).
     */
    private long startTime;
    private long endTime;
    private long systemTimeLong;
    private LinearLayout shopPriceLayout;
    private DataProdDetailsNewSell prodDetailsNewSell;
    private ClassifyItemsOrderChooseView ll_choose_more_items;
    private LinearLayout ll_layout;
    private LinearLayout prodDetailsLayout;
    private LinearLayout prodHead;

    /**
     * Loop condition of the countdown thread; set false by the tick handler when the last day runs
     * out and by onDestroy, set true again by startRun.
     */
    private boolean isRun = true;

    /**
     * Holds the picker from the most recent city dialog; the picked names and codes below keep
     * their last values between dialogs.
     */
    private SelectCityAndCountyView vSelectCity = null;
    private String province;
    private String provinceId;
    private String m_city;
    private String m_cityId;
    private String district;
    private String districtId;

    private int page = 1;
    private int page_count = 1;
    private String userId;
    /**
     * True means the next tap on the collect button marks the product as collected; it starts from
     * the server's is_collect and flips on each tap.
     */
    private boolean isCollect = true;
    private TextView tvHintMsg;


    /**
     * Order matters: the status height and goods id must be set before initDetailsView and
     * initData use them, and initDetailsView creates view2 and finds every view that initListener
     * later attaches to.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        View v = inflater.inflate(R.layout.fragment_prod_main_details, null);

        statusHeight = getStatusHeight(BaseActivity.getActivity());
        context = getContext();

        //获取商品的id
        goodsId = (String) get("goods_id");

        // Network requests start only after all views are found, because each callback writes
        // straight into these fields.
        initDetailsView(v);
        initData();
        initListener();
        registerGetShopCartNumberReceiver();
        return v;
    }

    /**
     * Finds every view once and stores it in a field, builds the banner, links the pager to the
     * tabs and sets up the pull-for-details behaviour; later code assumes none of these fields is
     * null.
     */
    private void initDetailsView(View v) {
        //返回顶部布局
        backTop = (LinearLayout) v.findViewById(R.id.ll_article_detail_back_top);

        //详情
        detailsLayout = (RelativeLayout) v.findViewById(R.id.rl_prod_details_layout);
        tabLayout = (TabLayout) v.findViewById(R.id.tablayout);

        // Child 0 of a TabLayout is the strip that holds the tabs, so the divider settings here
        // draw a vertical line between neighbouring tabs with 30 px padding.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(30);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.layout_divider_vertical));

        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        mDragScrollDetailsLayout = (DragScrollDetailsLayout) v.findViewById(R.id.drag_content);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        scrollView = (MyScrollView) v.findViewById(R.id.my_product_scroll_view);


        //标题
        titleText = (TextView) v.findViewById(R.id.iv_product_details_title);
        ivBackView = (ImageView) v.findViewById(R.id.iv_product_details_back_view);
        ivChooseMoreView = (ImageView) v.findViewById(R.id.iv_choose_more_items_view);
        ll_choose_more_items = (ClassifyItemsOrderChooseView) v.findViewById(R.id.choose_items);
        rlTitleLayout = (RelativeLayout) v.findViewById(R.id.rl_my_details_title_layout);


        //图片轮播
        prodHead = (LinearLayout) v.findViewById(R.id.prod_head);

        //顶部限时抢购
        newSellProdLayout = (FrameLayout) v.findViewById(R.id.rl_my_product_new_sell_layout);
        newSellPrice = (TextView) v.findViewById(R.id.tv_my_details_new_sell_price);
        newSellDay = (TextView) v.findViewById(R.id.tv_product_new_sell_day_time);
        newSellHour = (TextView) v.findViewById(R.id.tv_product_new_sell_hour_time);
        newSellMinutes = (TextView) v.findViewById(R.id.tv_product_new_sell_minute_time);
        newSellSecond = (TextView) v.findViewById(R.id.tv_product_new_sell_second_time);
        timeShowLayout = (LinearLayout) v.findViewById(R.id.ll_my_prod_time_layout);
        newSellTimeShow = (TextView) v.findViewById(R.id.tv_my_prod_new_sell__show_text);

        //顶部详情信息
        goodSelfTag = (TextView) v.findViewById(R.id.fragment_prod_tv_self_tag);
        goodsName = (TextView) v.findViewById(R.id.my_product_goods_name);
        v.findViewById(R.id.main);
        shopPriceLayout = (LinearLayout) v.findViewById(R.id.ll_my_details_price_layout);
        shopPrice = (TextView) v.findViewById(R.id.my_product_shop_price);
        shopDisCount = (TextView) v.findViewById(R.id.my_product_price_discount);
        marketPrice = (TextView) v.findViewById(R.id.my_product_market_price);
        saleNumber = (TextView) v.findViewById(R.id.my_product_sale_number);
        goodsNumber = (TextView) v.findViewById(R.id.my_product_goods_number);
        prodCollectImage = (ImageView) v.findViewById(R.id.iv_prod_collect_image);
        prodCollectText = (TextView) v.findViewById(R.id.tv_prod_collect_text);

        //顶部预售发货信息
        newSellLogLayout = (LinearLayout) v.findViewById(R.id.ll_my_product_new_sell_log_layout);
        rlSellLogLayout = (RelativeLayout) v.findViewById(R.id.rl_my_product_new_sell_log_layout);
        tvNewSellTime = (TextView) v.findViewById(R.id.tv_my_product_new_sell_log_time);

        //城市选择
        cityChooseLayout = (RelativeLayout) v.findViewById(R.id.rl_prod_details_choose_city);
        tvCityChooseShow = (TextView) v.findViewById(R.id.tv_product_details_city_choose);

        //选择规格
        specLayout = (RelativeLayout) v.findViewById(R.id.rl_choose_spec);
        specChoose = (TextView) v.findViewById(R.id.product_details_spec_choose);

        //查看服务
        ivService = (ImageView) v.findViewById(R.id.fragment_prod_iv_service);
        zhengPinLayout = (LinearLayout) v.findViewById(R.id.ll_my_prod_details_zhengpin);
        qiTianLayout = (LinearLayout) v.findViewById(R.id.ll_my_prod_details_qitian);
        jiSuLayout = (LinearLayout) v.findViewById(R.id.ll_my_prod_details_jisu);
        tvHintMsg = (TextView) v.findViewById(R.id.tv_text_hint_msg);
        lookDetailsLayout = (RelativeLayout) v.findViewById(R.id.rl_prod_look_details);

        //查看评价
        prodtvEvalText = (TextView) v.findViewById(R.id.fragment_prod_tv_eval_good);
        prodFeedbackRate = (TextView) v.findViewById(R.id.fragment_prod_tv_eval_rate);
        prodUserEval = (TextView) v.findViewById(R.id.fragment_prod_tv_user_eval);
        prodDetailsLayout = (LinearLayout) v.findViewById(R.id.ll_prod_details_eval);
        prodAllEvalBtn = (TextView) v.findViewById(R.id.fragment_prod_tv_all_eval);
        prodPicEvalBtn = (TextView) v.findViewById(R.id.fragment_prod_tv_pic_eval);
        prodAllEvalNull = (TextView) v.findViewById(R.id.fragment_prod_tv_all_eval_null);
        goodEvalLayout = (LinearLayout) v.findViewById(R.id.ll_layout_good_eval);


        //查看品牌
        ll_layout = (LinearLayout) v.findViewById(R.id.ll_brands_layout);
        brandsLayout = (RelativeLayout) v.findViewById(R.id.rl_my_prod_details_brands_layout);
        brandsImg = (ImageView) v.findViewById(R.id.iv_my_prod_details_brands_pic);
        brandsName = (TextView) v.findViewById(R.id.iv_my_prod_details_brands_name);

        //查看商品收藏与店铺布局
        prodCollect = (LinearLayout) v.findViewById(R.id.my_product_collect);
        storeLayout = (LinearLayout) v.findViewById(R.id.ll_my_store);
        storeTitleLayout = (LinearLayout) v.findViewById(R.id.ll_my_store_title_layout);
        storePic = (ImageView) v.findViewById(R.id.iv_store_pic);
        storeName = (TextView) v.findViewById(R.id.tv_store_name);
        storeCollect = (TextView) v.findViewById(R.id.tv_store_collect);
        storeProdScore = (TextView) v.findViewById(R.id.tv_store_prod_score);
        storeProdRank = (TextView) v.findViewById(R.id.tv_store_prod_rank);
        storeServerScore = (TextView) v.findViewById(R.id.tv_store_server_score);
        storeServerRank = (TextView) v.findViewById(R.id.tv_store_server_rank);
        storeDeliveryScore = (TextView) v.findViewById(R.id.tv_store_delivery_score);
        storeDeliveryRank = (TextView) v.findViewById(R.id.tv_store_delivery_rank);
        goStoreLayout = (LinearLayout) v.findViewById(R.id.ll_my_go_store_layout);
        contastIM = (LinearLayout) v.findViewById(R.id.ll_my_contast_im_layout);

        //热心推荐
        hotGoodsTitle = (LinearLayout) v.findViewById(R.id.ll_prod_details_hot_goods_title);
        hotGoodsLayout = (EpinProdDetailsHotGoodsView) v.findViewById(R.id.hot_goods_layout);

        //上拉查看图文详情
        pullTopPic = (ImageView) v.findViewById(R.id.iv_pull_top_pic);
        pullTopText = (TextView) v.findViewById(R.id.tv_pull_top_text);

        //联系客服
        llCSLayout = (LinearLayout) v.findViewById(R.id.ll_customer_service_layout);

        //购物车
        prodShopCart = (LinearLayout) v.findViewById(R.id.rl_prod_shop_cart_layout);
        prodShopCartNumber = (TextView) v.findViewById(R.id.tv_cart_number);
        prodStoreLayout = (LinearLayout) v.findViewById(R.id.ll_my_store_layout);

        //加入购物车
        joinShopingLayout = (LinearLayout) v.findViewById(R.id.ll_prod_join_shopping_cart);

        //立即购买
        quicklyBuyLayout = (LinearLayout) v.findViewById(R.id.ll_prod_quickly_buy);

        //无货提示
        noProdLayout = (LinearLayout) v.findViewById(R.id.ll_no_my_prod_layout);
        //立即预约
        newSellLayout = (LinearLayout) v.findViewById(R.id.ll_prod_new_sell_layout);

        //替换上接下拉的底部布局
        testLayout = (LinearLayout) v.findViewById(R.id.test);

        pull_layout = (LinearLayout) v.findViewById(R.id.pull_layout);
        newSellText = (TextView) v.findViewById(R.id.tv_prod_new_sell_text);
        ll_choose_more_items.initView(true, ivBackView, this);
        //设置轮播
        myProductViewPagerView = new MyProductViewPagerView();
        // view2 is the banner view; the scroll listener measures its position and height to drive
        // the header fade.
        view2 = myProductViewPagerView.initView();
        prodHead.removeAllViews();
        prodHead.addView(view2);

        //tablayout联动
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab indicator on the page the user swiped to, without animation.
                tabLayout.setScrollPosition(position, 0, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The drag layout gets the lower container so it can move it when it switches between
        // summary and details.
        mDragScrollDetailsLayout.setmTestLayout(testLayout);

        //监听上拉到达详情，下拉到达框线的状态
        mDragScrollDetailsLayout.setOnSlideDetailsListener(new DragScrollDetailsLayout.OnSlideFinishListener() {
            @Override
            public void onStatueChanged(DragScrollDetailsLayout.CurrentTargetIndex statue) {
                // UPSTAIRS is the summary state: the prompt invites pulling up and the back-to-top
                // button is hidden. Any other state is the details state, where the prompt invites
                // pulling down.
                if (statue == DragScrollDetailsLayout.CurrentTargetIndex.UPSTAIRS) {
                    pullTopText.setText("上拉查看图文详情");
                    pullTopPic.setImageResource(R.mipmap.btn_xia);
                    backTop.setVisibility(View.GONE);
                } else {
                    // In the details state the lower container gets a top margin equal to the
                    // measured title bar height, so the detail pages start below the header
                    // instead of behind it.
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) testLayout.getLayoutParams(); //取控件当前的布局参数
                    linearParams.setMargins(0, rlTitleLayout.getMeasuredHeight(), 0, 0);// 高度为标题头部的高度
                    testLayout.setLayoutParams(linearParams);//使设置好的布局参数应用到控件
                    pullTopText.setText("下拉收起图文详情");
                    pullTopPic.setImageResource(R.mipmap.btn_shang);
                    backTop.setVisibility(View.VISIBLE);

                }
            }
        });

        // The cart badge is filled only for a logged-in user; an empty stored username leaves it
        // as inflated.
        String username = PrefsUtil.getInstance("epinUser").getString("username", "");
        if (username.equals("") || username.isEmpty()) {
        } else {
            SessionUtil.showCartNumber(prodShopCartNumber);
        }

        // The cast truncates, so this holds for any scale from 1 up to just under 2; at the usual
        // scale of 1 the header starts fully transparent with no title, matching the first band of
        // the scroll listener.
        if ((int) scrollView.getScaleY() - 1 == 0) {
            rlTitleLayout.getBackground().mutate().setAlpha(0);//0~255透明度值 透明
            titleText.setVisibility(View.GONE);
        }


    }


    /**
     * Fires six posts in a row without waiting; responses can arrive in any order, and each
     * callback only touches its own views and fields.
     */
    private void initData() {
        getGoodsDetails();
        getProdSpecPrice();
        getProdEvalCount();
        getProdEvalInfo();
        getHotGoods();
        getDetailsDescs();

    }

    /**
     * Sets up the header fade on scroll and routes every clickable view to one shared click
     * listener that switches on the view id.
     */
    private void initListener() {
        //监听滚动事件
        scrollView.setOnScollChangedListener(new MyScrollView.OnScollChangedListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Each scroll event recomputes the fade from scratch, so the result depends only
                // on where the banner is now, not on how far the scroll moved.
                int mScrollY = 0;
                float progress = 0.0f;
                int imageHeight = 0;
                int[] location2 = new int[2];
                view2.getLocationOnScreen(location2);
                // The banner's top on screen goes negative as it scrolls up; adding the status
                // height makes mScrollY 0 at the resting position and positive as content moves
                // up.
                mScrollY = -location2[1] + statusHeight;
                // Fade distance is two thirds of the banner, in integer steps: a 900 px banner
                // gives 900 / 3 = 300, times 2 = 600.
                imageHeight = view2.getHeight() / 3 * 2;
                if (view2 != null && imageHeight > 0) {
                    // Three bands: at or above the rest position the header is clear and the dark
                    // icons show fully; inside the fade distance the header alpha grows in
                    // proportion; past it everything is opaque with the light icons.
                    if (mScrollY <= 0) {                                                         //标题框仅仅显示详情背景
                        titleText.setVisibility(View.GONE);
                        rlTitleLayout.getBackground().mutate().setAlpha(0);//0~255透明度值 透明
                        ivBackView.setVisibility(View.VISIBLE);
                        ivBackView.setBackgroundResource(R.mipmap.icon_fanhui);
                        ivBackView.getBackground().mutate().setAlpha(255);//0~255透明度值 透明
                        ivChooseMoreView.setVisibility(View.VISIBLE);
                        ivChooseMoreView.setBackgroundResource(R.mipmap.icon_gengduo);
                        ivChooseMoreView.getBackground().mutate().setAlpha(255);//0~255透明度值 透明
                    } else if (mScrollY < imageHeight) {                                                          //标题框线性渐变
                        float m_imageHeight = new Float(imageHeight).floatValue();

                        float m_progress = new Float(mScrollY).floatValue();

                        // Worked case with imageHeight 600: mScrollY 150 gives progress 0.25,
                        // alpha 63.75, truncated to 63; mScrollY 599 gives 254, and 600 falls into
                        // the opaque band at 255.
                        progress = m_progress / m_imageHeight;
                        float m_ahpha = progress * 255;
                        int alpha = (int) m_ahpha;//255不透明0透明

                        Log.w("gg", "----------imageHeight--------" + imageHeight);
                        Log.w("gg", "----------mScrollY--------" + mScrollY + "---imageHeight------" + imageHeight);
                        Log.w("gg", "----------progress--------" + alpha);

                        titleText.setVisibility(View.VISIBLE);
                        ivBackView.setBackgroundResource(R.mipmap.icon_back_bai);
                        rlTitleLayout.getBackground().mutate().setAlpha(alpha);//0~255 透明度值 0 透明 255 不透明
                        ivBackView.setVisibility(View.VISIBLE);
                        ivBackView.getBackground().mutate().setAlpha(alpha);//0~255 透明度值 0 透明 255 不透明
                        ivChooseMoreView.setBackgroundResource(R.mipmap.icon_bai_dian);
                        ivChooseMoreView.setVisibility(View.VISIBLE);
                        ivChooseMoreView.getBackground().mutate().setAlpha(alpha);//0~255 透明度值 0 透明 255 不透明

                    } else {                                                                                  //标题框完全不透明
                        titleText.setVisibility(View.VISIBLE);
                        rlTitleLayout.getBackground().mutate().setAlpha(255);//255不透明
                        ivBackView.setVisibility(View.VISIBLE);
                        ivBackView.setBackgroundResource(R.mipmap.icon_back_bai);
                        ivBackView.getBackground().mutate().setAlpha(255);//0~255透明度值 透明
                        ivChooseMoreView.setVisibility(View.VISIBLE);
                        ivChooseMoreView.setBackgroundResource(R.mipmap.icon_bai_dian);
                        ivChooseMoreView.getBackground().mutate().setAlpha(255);//0~255透明度值 透明
                    }
                }
            }
        });


        // One listener instance serves all the views below; its switch on the view id decides the
        // action.
        onMyProdDetailsOnClickListener onListener = new onMyProdDetailsOnClickListener();

        backTop.setOnClickListener(onListener);
        ivBackView.setOnClickListener(onListener);
        ivChooseMoreView.setOnClickListener(onListener);
        ivService.setOnClickListener(onListener);
        lookDetailsLayout.setOnClickListener(onListener);

        //查看品牌和评价
        goodEvalLayout.setOnClickListener(onListener);
        prodAllEvalBtn.setOnClickListener(onListener);
        prodPicEvalBtn.setOnClickListener(onListener);
        brandsLayout.setOnClickListener(onListener);
        prodCollect.setOnClickListener(onListener);

        cityChooseLayout.setOnClickListener(onListener);
        specLayout.setOnClickListener(onListener);
        goStoreLayout.setOnClickListener(onListener);
        storeTitleLayout.setOnClickListener(onListener);
        contastIM.setOnClickListener(onListener);
        llCSLayout.setOnClickListener(onListener);
        prodShopCart.setOnClickListener(onListener);
        joinShopingLayout.setOnClickListener(onListener);
        quicklyBuyLayout.setOnClickListener(onListener);
        newSellLayout.setOnClickListener(onListener);


    }

    /**
     * 获取商品详情的信息
     */
    public void getGoodsDetails() {
        // Posts goods_id, plus the stored uid when a username is saved, to goods/index; the body
        // travels as a JSON string under the single form key "json".
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goods_id", goodsId);
            String username = PrefsUtil.getInstance("epinUser").getString("username", "");
            // Only a logged-in request carries user_id; without it the collect flag in the
            // response has nothing to refer to.
            if (username.equals("") || username.isEmpty()) {
            } else {
                userId = PrefsUtil.getPrefs("epinUser").getString("uid", "");
                jsonObject.put("user_id", userId);
            }
            params.put("json", jsonObject.toString());

        } catch (JSONException e) {

            e.printStackTrace();
        }

        // showGoodsDetails runs from the callback and sets up most of the page from the one
        // response: banners, presale countdown, collect state, store block, names and stock, the
        // spec summary, service badges, which buy buttons show, and the browsing history entry.
        OkHttpClientManager.postAsyn("goods/index", new OkHttpClientManager.ResultCallback<DataProdDetails>() {
            @Override
            public void onResponse(DataProdDetails data) {
                showGoodsDetails(data);
            }

            public void showGoodsDetails(DataProdDetails dataProdDetails) {
                Log.w("jj", "--------rlTitleLayout.getHeight()---------" + rlTitleLayout.getHeight());

                // The list created here is at once replaced by the response's specification list,
                // which may be null; later checks test for null and for empty.
                prodDetailsSpecList = new ArrayList<DataProdDetailsSpec>();
                prodDetailsSpecList = dataProdDetails.getSpecification();


                dataProductDetail = dataProdDetails;
                myProductViewPagerView.setBanners(dataProductDetail.getPictures());

                // A presale is present only when the block exists and has an act_id; in that case
                // the countdown header and shipping note show and the normal price row is hidden.
                if (dataProductDetail.getPresale() == null || dataProductDetail.getPresale().getAct_id() == null) {
                    newSellProdLayout.setVisibility(View.GONE);
                    newSellLogLayout.setVisibility(View.GONE);
                    shopPriceLayout.setVisibility(View.VISIBLE);
                } else {
                    newSellProdLayout.setVisibility(View.VISIBLE);
                    newSellLogLayout.setVisibility(View.VISIBLE);
                    shopPriceLayout.setVisibility(View.GONE);
                    // The shipping note and countdown are set only when both start and end are
                    // present; otherwise the presale header shows with whatever text the layout
                    // holds.
                    if (dataProductDetail.getPresale().getStart_time() != null && dataProductDetail.getPresale().getEnd_time() != null) {
                        // A fixed number of seconds is added to the end time before formatting;
                        // the month and day of the shipping note are then read from parts 1 and 2
                        // of the dash-separated result.
                        Long st = Long.valueOf(dataProductDetail.getPresale().getEnd_time()) + 8 * 3600 + 86400;
                        String stt = DateUtils.formatDateTimeDashed(String.valueOf(st));
                        String m_end_time[] = stt.split("-");
                        long l_end_time = Long.valueOf(m_end_time[1]).longValue();
                        long day = Long.valueOf(m_end_time[2]).longValue();
                        tvNewSellTime.setText("统一于" + l_end_time + "月" + day + "日依次发货");
                        // 系统当前时间
                        systemTimeLong = Long.parseLong(dataProductDetail.getPresale().getNowtime());

                        //开始时间
                        startTime = Long.parseLong(dataProductDetail.getPresale().getStart_time());

                        endTime = Long.parseLong(dataProductDetail.getPresale().getEnd_time());

                        // Before the start only a coming-soon label shows, and after the end an
                        // ended label; a countdown runs only while now lies before the end.
                        if (systemTimeLong < startTime) {
                            newSellTimeShow.setVisibility(View.VISIBLE);
                            newSellTimeShow.setText("即将开始");
                            timeShowLayout.setVisibility(View.GONE);
                        } else {
                            if (systemTimeLong < endTime) {
                                // Splits the remaining seconds into whole units; for example 90061
                                // seconds gives 1 day (86400), 1 hour (3600), 1 minute (60) and 1
                                // second.
                                timeLong = endTime - systemTimeLong;
                                long day1 = timeLong / dayUnit;
                                long hour1 = (timeLong - (dayUnit * day1)) / hourUnit;
                                long minute1 = (timeLong - (dayUnit * day1) - (hourUnit * hour1)) / minuteUnit;
                                long seconds1 = (timeLong - (dayUnit * day1) - (hourUnit * hour1) - (minuteUnit * minute1)) / secondUnit;
                                mDays = day1;
                                mHours = hour1;
                                mMinutes = minute1;
                                mSeconds = seconds1;
                                // The handler shows the first value after one second, already
                                // reduced by one tick.
                                startRun();
                            } else {
                                newSellTimeShow.setVisibility(View.VISIBLE);
                                newSellTimeShow.setText("预售已结束");
                                timeShowLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
        /*
         * 查看商品被收藏问题
         * */
                if (dataProductDetail.getIs_collect() == null || dataProductDetail.getIs_collect().equals("")) {

                } else {
                    // This is a lexicographic string comparison: "1" or "2" sort after "0" and
                    // count as collected, while "0" and any value starting with '-' count as not
                    // collected.
                    if (dataProductDetail.getIs_collect().compareTo("0") > 0) {
                        prodCollectImage.setImageResource(R.drawable.icon_collect_select);
                        prodCollectText.setText("已收藏");
                        isCollect = false;

                    } else {
                        prodCollectImage.setImageResource(R.drawable.icon_xin);
                        prodCollectText.setText("收藏");
                        isCollect = true;
                    }
                }

        /*
         * 商家的判断
         * */
                if (dataProductDetail.getUser_id() == null || dataProductDetail.getUser_id().equals("")) {

                } else {
                    // A user_id of "0" marks the product as self-operated: the self tag shows and
                    // the store block, store link and chat button are hidden; any other id fills
                    // in the store's logo, name and follower count.
                    if (dataProductDetail.getUser_id().equals("0")) {
                        goodSelfTag.setVisibility(View.VISIBLE);
                        ll_layout.setVisibility(View.GONE);
                        goStoreLayout.setVisibility(View.GONE);
                        contastIM.setVisibility(View.GONE);
                    } else {
                        ll_layout.setVisibility(View.VISIBLE);
                        ImageLoader2.loadImage(storePic, dataProductDetail.getShop_logo(), R.mipmap.product_icon);
                        storeName.setText(dataProductDetail.getRz_shopName());
                        storeCollect.setText(dataProductDetail.getCollect_count() + "人关注");
                    }
                }
                titleText.setText(dataProductDetail.getGoods_name());
                goodsName.setText(dataProductDetail.getGoods_name());
                saleNumber.setText("销量:" + dataProductDetail.getSales_volume());
                goodsNumber.setText("当前库存:" + dataProductDetail.getGoods_number());
                ImageLoader2.loadImage(brandsImg, dataProductDetail.getBrand_logo(), R.mipmap.icon_home_long_zhanwei);
                brandsName.setText(dataProductDetail.getGoods_brand());
                // The summary shows the first label of the first spec with a quantity of one; it
                // reads index 0 of that spec's values without a size check.
                if (prodDetailsSpecList != null && prodDetailsSpecList.size() > 0) {
                    specChoose.setText(prodDetailsSpecList.get(0).getValues().get(0).getLabel() + "、1个");
                } else {
                    specChoose.setText("1个");
                }


               /*
               * 商品服务问题
               * */
                if (dataProductDetail.getExtend() == null || dataProductDetail.getExtend().getExtend_id() == null) {
                    ivService.setVisibility(View.GONE);
                    tvHintMsg.setVisibility(View.VISIBLE);
                } else {
                    if (dataProductDetail.getExtend().getIs_reality() == null || dataProductDetail.getExtend().getIs_reality().equals("")) {

                    } else {
                        if (dataProductDetail.getExtend().getIs_reality().equals("1")) {
                            zhengPinLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (dataProductDetail.getExtend().getIs_return() == null || dataProductDetail.getExtend().getIs_return().equals("")) {
                    } else {
                        if (dataProductDetail.getExtend().getIs_return().equals("1")) {
                            qiTianLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (dataProductDetail.getExtend().getIs_fast() == null || dataProductDetail.getExtend().getIs_fast().equals("")) {
                    } else {
                        if (dataProductDetail.getExtend().getIs_fast().equals("1")) {
                            jiSuLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // When all three flags are exactly "0", no badge was shown, so the service
                    // entry is replaced by the hint as in the no-extend case.
                    if ("0".equals(dataProductDetail.getExtend().getIs_reality()) && "0".equals(dataProductDetail.getExtend().getIs_return()) && "0".equals(dataProductDetail.getExtend().getIs_fast())) {
                        ivService.setVisibility(View.GONE);
                        tvHintMsg.setVisibility(View.VISIBLE);
                    }
                }

               /*
               * 商品购买问题
               * */
                if (dataProdDetails.getPresale() != null && dataProdDetails.getPresale().getAct_id() != null) {
                    // For a presale only the reservation button remains; its label follows the
                    // same time window as the countdown and, inside the window, the stock.
                    newSellLayout.setVisibility(View.VISIBLE);
                    joinShopingLayout.setVisibility(View.GONE);
                    quicklyBuyLayout.setVisibility(View.GONE);
                    // Now, start and end are parsed again here, separately from the block above,
                    // and are checked for null before parsing.
                    if (dataProdDetails.getPresale().getNowtime() != null && dataProdDetails.getPresale().getStart_time() != null && dataProdDetails.getPresale().getEnd_time() != null) {
                        systemTimeLong = Long.parseLong(dataProdDetails.getPresale().getNowtime());
                        Log.w("gg", "--------系统当前时间--------" + systemTimeLong);

                        //开始时间
                        startTime = Long.parseLong(dataProdDetails.getPresale().getStart_time());

                        endTime = Long.parseLong(dataProdDetails.getPresale().getEnd_time());

                        if (systemTimeLong < startTime) {
                            newSellText.setText("即将开始");
                        } else {
                            if (systemTimeLong < endTime) {
                                // A null or empty stock value leaves the label as inflated; "0"
                                // marks it as sold out and any other value makes it a red
                                // reservation button.
                                if (dataProdDetails.getGoods_number() == null || dataProdDetails.getGoods_number().equals("")) {

                                } else {
                                    if (dataProdDetails.getGoods_number().equals("0")) {
                                        newSellText.setText("已抢完");
                                        noProdLayout.setVisibility(View.GONE);
                                    } else {
                                        newSellText.setText("预约购买");
                                        newSellLayout.setBackgroundResource(R.drawable.prod_details_shape_red);
                                    }
                                }
                            } else {
                                newSellText.setText("预约已结束");
                                noProdLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // Without a presale the page is out of stock only when the stock is "0" and
                    // there are no specs to choose, judged by the has-attr flag of 0 or a missing
                    // or empty spec list; a product with specs keeps its buttons even at "0".
                    if (dataProdDetails.getGoods_number() == null || dataProdDetails.getGoods_number().equals("")) {

                    } else {
                        if (dataProdDetails.getGoods_number().equals("0") && (dataProdDetails.getIsHas_attr() == 0 || prodDetailsSpecList == null || prodDetailsSpecList.size() <= 0)) {
                            noProdLayout.setVisibility(View.VISIBLE);
                            joinShopingLayout.setVisibility(View.GONE);
                            quicklyBuyLayout.setVisibility(View.GONE);
                        } else {
                            noProdLayout.setVisibility(View.GONE);
                            joinShopingLayout.setVisibility(View.VISIBLE);
                            quicklyBuyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Every logged-in view of the page adds the product to the local browsing history
                // through ProductHistoryDao.
                String username = PrefsUtil.getInstance("epinUser").getString("username", "");
                if (StringUtil.isNotEmpty(username)) {
                    DataSearchProduct pro = new DataSearchProduct();
                    pro.setName(dataProductDetail.getGoods_name());
                    pro.setGoods_id(dataProductDetail.getGoods_id());
                    pro.setShop_price(dataProductDetail.getShop_price());
                    pro.setPromote_price(dataProductDetail.getPromote_price());
                    Photo photo = new Photo(1);
                    if (dataProductDetail.getGoods_thumb().indexOf("http://") < 0 && dataProductDetail.getGoods_thumb().indexOf("https://") < 0) {
                        photo.setThumb("http://www.shop.example/" + dataProductDetail.getGoods_thumb());
                    } else {
                        photo.setThumb(dataProductDetail.getGoods_thumb());
                    }
                    pro.setImg(photo);
                    new ProductHistoryDao(BaseActivity.getActivity()).save(pro);
                }
            }

        }, params);

    }

    /**
     * 获取商品根据规格改变的商品信息
     */
    private void getProdSpecPrice() {
        // Asks goods/price for the default price: the province comes from the app's stored city
        // id, and empty number and attr strings stand for no chosen quantity or attributes.
        Map<String, String> params2 = new HashMap<String, String>();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject2.put("goods_id", goodsId);
            jsonObject2.put("province_id", EpinApplication.CITY_NAME_ID);
            jsonObject2.put("number", "");
            jsonObject2.put("attr", "");
            params2.put("json", jsonObject2.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The callback keeps the result in prodSpec before filling the views, so the spec popup
        // can use it; the same price goes to the normal price row and to the presale header.
        OkHttpClientManager.postAsyn("goods/price", new OkHttpClientManager.ResultCallback<ProdSpecPrice>() {
            @Override
            public void onResponse(ProdSpecPrice data) {
                showSpecPrice(data);
            }


            public void showSpecPrice(ProdSpecPrice prodSpecPrice) {
                prodSpec = prodSpecPrice;
                shopPrice.setText("¥" + prodSpecPrice.getShop_price());
                newSellPrice.setText(prodSpecPrice.getShop_price());
                shopDisCount.setText(prodSpecPrice.getDiscount() + "折");
                // ORs the strike-through flag into the existing paint flags so the market price
                // shows crossed out without losing other flags.
                marketPrice.getPaint().setFlags(marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                marketPrice.setText(prodSpecPrice.getMarket_price());
                // The price is also broadcast locally with action "com.alvovik.get.prod_price",
                // carrying the serialized ProdSpecPrice, so that other local receivers get the
                // same price data.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("prodSpec", prodSpec);
                intent.putExtras(bundle);
                intent.setAction("com.alvovik.get.prod_price");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
            }

        }, params2);

    }

    /**
     * 获取商品的评论总数
     */
    public void getProdEvalCount() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goods_id", goodsId);
            params.put("json", jsonObject.toString());

        } catch (JSONException e) {

            e.printStackTrace();
        }

        // Only the all_comment field of the response is shown, as text, in the comment count view.
        OkHttpClientManager.postAsyn("goods/commnet_count", new OkHttpClientManager.ResultCallback<DataProdCommentCount>() {
            @Override
            public void onResponse(DataProdCommentCount data) {
                applyCommentCount(data);

            }


            public void applyCommentCount(DataProdCommentCount usercount2) {
                prodUserEval.setText(usercount2.getAll_comment());

            }


        }, params);

    }

    /**
     * 获取商品好评率
     */
    public void getProdEvalInfo() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goods_id", goodsId);
            params.put("json", jsonObject.toString());

        } catch (JSONException e) {

            e.printStackTrace();
        }

        OkHttpClientManager.postAsyn("goods/comment_info", new OkHttpClientManager.ResultCallback<DataProdCommentInfo>() {
            @Override
            public void onResponse(DataProdCommentInfo data) {
                applyCommentInfo(data);

            }


            public void applyCommentInfo(DataProdCommentInfo dataProdCommentInfo) {
                // The good-review value is shown with a percent sign appended; it is not formatted
                // or rounded here.
                prodFeedbackRate.setText(dataProdCommentInfo.getGoodReview() + "%");

            }


        }, params);

    }

    /**
     * 商品收藏
     */
    public void getCollect() {
        // Posts the product id and the current session to addCollect; the response is passed to a
        // handler with an empty body, so the page does not check the outcome.
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", goodsId);
            jsonObject.put("session", SessionUtil.getSession());
            params.put("json", jsonObject.toString());

        } catch (JSONException e) {

            e.printStackTrace();
        }

        OkHttpClientManager.postAsyn("user/collect/addCollect", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String data) {
                onCollectResult(data);

            }

            public void onCollectResult(String s) {

            }

        }, params);

    }

    /**
     * 获取热门商品相关信息
     */
    public void getHotGoods() {
        // Loads the recommended products; a null or empty list hides the section title, otherwise
        // the custom view builds its items and gets this fragment for navigation.
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goods_id", goodsId);
            params.put("json", jsonObject.toString());

        } catch (JSONException e) {

            e.printStackTrace();
        }

        OkHttpClientManager.postAsyn("goods/hot_goods", new OkHttpClientManager.ResultCallback<List<ProdHotGoods>>() {
            @Override
            public void onResponse(List<ProdHotGoods> data) {
                showHotGoods(data);
            }


            public void showHotGoods(List<ProdHotGoods> prodHotGoodses) {
                prodHotGoodsLists = prodHotGoodses;
                if (prodHotGoodsLists == null || prodHotGoodsLists.size() <= 0) {
                    hotGoodsTitle.setVisibility(View.GONE);
                } else {
                    hotGoodsLayout.initView(prodHotGoodsLists, ProdMainDetailsFragment.this);
                }
            }

        }, params);

    }

    /**
     * 获取商品详情数据
     */
    public void getDetailsDescs() {
        // Loads the detail tab pages from goods/info as a raw string, because the response is
        // parsed by hand rather than mapped to a model class.
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goods_id", goodsId);
            params.put("json", jsonObject.toString());

        } catch (JSONException e) {

            e.printStackTrace();
        }

        OkHttpClientManager.postAsyn("goods/info", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String data) {
                parseDetailsDescs(data);


            }

            public void parseDetailsDescs(String rusult) {
                Log.d("获取到商品详情的数据是111111", "+++++++++++++" + rusult);
                // The response can arrive after the view is gone; returning early keeps the pager
                // and tabs from being touched then.
                if (getView() == null) {
                    return;
                }
                Gson gson = new Gson();
                detailsDescs = new ArrayList<>();
                try {
                    // Expected shape: a top-level "desc" string and a "properties" object whose
                    // values are objects; each inner value is read as a string and parsed by Gson
                    // into one ProdDetailsDesc.
                    JSONObject jsonObject = new JSONObject(rusult);
                    desc = jsonObject.getString("desc");
                    JSONObject properties = jsonObject.getJSONObject("properties");
                    Iterator iterator = properties.keys();
                    // The two levels are flattened in key order; properties {a:{x,y}, b:{z}} gives
                    // a list of three entries x, y, z.
                    while (iterator.hasNext()) {
                        JSONObject js2 = properties.getJSONObject(iterator.next() + "");
                        Iterator iterator2 = js2.keys();
                        while (iterator2.hasNext()) {
                            String js3 = js2.getString(iterator2.next() + "");
                            ProdDetailsDesc detailsDesc = gson.fromJson(js3, ProdDetailsDesc.class);
                            detailsDescs.add(detailsDesc);
                        }

                    }
                    // The pager adapter gets the desc string and the flat list, and
                    // setupWithViewPager builds the tabs from the adapter's pages.
                    viewPager.setAdapter(new SlideFragmentPagerAdapter(getChildFragmentManager(), desc, detailsDescs));
                    tabLayout.setupWithViewPager(viewPager);


                } catch (JSONException e) {
                    // Any missing key or wrong type ends the parse here, so the pager keeps no
                    // adapter and no tabs are shown.
                    Log.i("JSONException", "+++++++++++++++++" + e.getMessage());

                    e.printStackTrace();

                }


            }

        }, params);

    }

    /**
     * 功能: 展示商品规格的popWindow
     * 参数: 是否是购物车，true是购物车跳转，false为立即购买跳转
     * 返回: 无
     */
    private void showProdPopWindow(boolean isShoppingCart) {
        // A product with specs always opens the spec popup, even for a guest; the other paths need
        // a login first.
        if (dataProductDetail.getIsHas_attr() != 0 && prodDetailsSpecList != null && prodDetailsSpecList.size() > 0) {
            showSpecPopWindow(isShoppingCart);
        } else {
            String username = PrefsUtil.getInstance("epinUser").getString("username", "");
            if (username.equals("") || username.isEmpty()) {
                LoginDialogUtils.showLoginDialog(this, context, "请先登录...");
            } else {
                // A logged-in presale product without specs still goes through the popup; a normal
                // one is added straight to the cart with quantity "1".
                if (dataProductDetail.getPresale() != null && dataProductDetail.getPresale().getAct_id() != null) {
                    showSpecPopWindow(isShoppingCart);
                } else {
                    // Buy now opens the cart after adding, while add-to-cart stays on this page.
                    SessionUtil.addToCart(dataProductDetail.getGoods_id(), "1", null, "", "");
                    if (!isShoppingCart) {
                        launch(true, BaseFragment.FragmentClasses.cartFragment);
                    }
                }
            }
        }
    }

    /**
     * 功能: 商品规格的点击事件
     * 参数: 是否为购物车跳转
     * 返回: 无
     */
    private void showSpecPopWindow(boolean isShoppingCart) {
        // Built fresh on each call with the current detail, spec list and price, and anchored at
        // the bottom of the window through the spec summary view; the flag tells the popup whether
        // it was opened for the cart or for buying now.
        ProdChooseSpecPopWin prodChooseSpecPopWin = new ProdChooseSpecPopWin(this, context, dataProductDetail, prodDetailsSpecList, prodSpec, isShoppingCart);//布局中展示的内容
        prodChooseSpecPopWin.showAtLocation((View) getActivity().findViewById(R.id.product_details_spec_choose), Gravity.BOTTOM, 0, 0);//显示那个PopWindow
        prodChooseSpecPopWin.isShowing();

        Log.d("---------kk-------", "++++++++++" + prodChooseSpecPopWin.isShowing() + "1111");
    }

    /**
     * 功能: 提醒规格
     * 返回: 无
     */
    private void showPopWindLog(String content) {
        // A null or empty stock value does nothing at all; a product that is out of stock with no
        // specs only shows the given toast; anything else opens the spec popup in cart mode.
        if (dataProductDetail.getGoods_number() == null || dataProductDetail.getGoods_number().equals("")) {
        } else {
            if (dataProductDetail.getGoods_number().equals("0") && (dataProductDetail.getIsHas_attr() == 0 || prodDetailsSpecList == null || prodDetailsSpecList.size() <= 0)) {
                ToastUtils.showToast(context, content);
            } else {
                showProdChoosePopWindow(true);
            }
        }
    }

    //设置选择城市dialog
    private void showSelectCityDialog() {
        // The dialog uses a transparent style, and its header's back button closes it; the picker
        // is told to go down to county level.
        final Dialog dialog = new Dialog(context, R.style.TRANSDIALOG);
        View view = View.inflate(context, R.layout.dialog_select_city, null);
        HeaderTopView headerTopView = (HeaderTopView) view.findViewById(R.id.header_top);
        headerTopView.initView("选择区域", null, true);
        dialog.setContentView(view);
        dialog.show();
        vSelectCity = (SelectCityAndCountyView) view.findViewById(R.id.vSelectCity);
        vSelectCity.setNeedSelectCounty(true);
        vSelectCity.setOnSelectLinstener(new SelectCityAndCountyView.OnSelectLinstener() {
            @Override
            public void onSelect(Area area) {
                // A picked area may lack parent levels; each level is stored only when present, so
                // a missing city or province keeps the value from an earlier pick.
                if (area != null) {
                    district = area.getName();
                    districtId = area.getCode();
                    if (area.getParent() != null) {
                        m_city = area.getParent().getName();
                        m_cityId = area.getParent().getCode();
                        if (area.getParent().getParent() != null) {
                            province = area.getParent().getParent().getName();
                            provinceId = area.getParent().getParent().getCode();
                        }
                    }
                }
                dialog.dismiss();
                tvCityChooseShow.setText("");
                // The display text joins province, city and district names with no separator.
                tvCityChooseShow.setText(province + m_city + district);
            }

            @Override
            public void onSelect(City city) {
                dialog.dismiss();
            }
        });
        headerTopView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                dialog.dismiss();
            }

            @Override
            public void rightlistenter() {
            }
        });
    }


    /**
     * Handles every clickable view on the page in one switch on the view id; most branches read
     * dataProductDetail, so they expect the goods/index response to have arrived.
     */
    private final class onMyProdDetailsOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_article_detail_back_top:
                    // Scrolls the drag layout back to the summary part.
                    mDragScrollDetailsLayout.scrollToTop();
                    break;
                case R.id.rl_my_prod_details_brands_layout:                                     //查看品牌商品
                    // Arguments are put before launch so the product list opens filtered by this
                    // product's brand, with an empty category and the search, filter hint and
                    // intro options off.
                    put("cat_id", "");
                    put("brand", dataProductDetail.getBrand_id());
                    put("IS_SEARCH_FIELD", false);
                    put("FILTER_SHOW_HINT", false);
                    put("ISORNOTCART", true);
                    put("isIntro", false);
                    launch(true, BaseFragment.FragmentClasses.productListFragment);
                    break;
                case R.id.rl_prod_details_choose_city:
                    //选择城市
                    showSelectCityDialog();
                    break;

                case R.id.rl_choose_spec:                                                                               //选择规格

                    // Without a presale, tapping the spec row goes through showPopWindLog with an
                    // out-of-stock message.
                    if (dataProductDetail.getPresale() == null || dataProductDetail.getPresale().getAct_id() == null) {
                        showPopWindLog("暂时缺货");
                    } else {
                        if (dataProductDetail.getPresale().getNowtime() != null && dataProductDetail.getPresale().getStart_time() != null && dataProductDetail.getPresale().getEnd_time() != null) {
                            long nowtime = Long.parseLong(dataProductDetail.getPresale().getNowtime());
                            long start_time = Long.parseLong(dataProductDetail.getPresale().getStart_time());
                            long end_time = Long.parseLong(dataProductDetail.getPresale().getEnd_time());
                            // Presale window checks: now before start and now after end each show
                            // their own toast; now equal to the end counts as inside, e.g. now
                            // 100, start 50, end 100 goes to the popup path.
                            if (nowtime < start_time) {
                                ToastUtils.showToast(context, "预约活动未开始,敬请期待...");
                            } else if (nowtime > end_time) {
                                ToastUtils.showToast(context, "预约活动已结束");
                            } else {
                                showPopWindLog("已抢完");
                            }
                        }
                    }


                    break;
                case R.id.fragment_prod_iv_service:                                        //查看服务
                    // The service popup gets the extend block; when that block is null the popup
                    // is dismissed rather than shown.
                    ProdLookServicePopWin prodLookServicePopWin = new ProdLookServicePopWin(context, dataProductDetail.getExtend());//布局中展示的内容
                    if (dataProductDetail.getExtend() == null) {
                        prodLookServicePopWin.dismiss();
                    } else {
                        prodLookServicePopWin.showAtLocation((View) getActivity().findViewById(R.id.product_details_spec_choose), Gravity.BOTTOM, 0, 0);//显示那个PopWindow
                        boolean bb = prodLookServicePopWin.isShowing();
                    }
                    break;
                // The local broadcasts "com.alvovik.lunch_details" and "com.alvovik.lunch_eval" are sent
                // without extras. This page only sends them.
                case R.id.rl_prod_look_details:
                    Intent intent2 = new Intent();
                    intent2.setAction("com.alvovik.lunch_details");
                    LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent2);
                    break;
                // The good-review row and the all-reviews button both open the review page for
                // this goods id.
                case R.id.ll_layout_good_eval:
                case R.id.fragment_prod_tv_all_eval:
                    put("goodsId", goodsId);
                    Log.w("rr", "------goodsId传------" + goodsId);
                    launch(true, BaseFragment.FragmentClasses.myProductEvaluateFragment);
                    break;

                case R.id.fragment_prod_tv_pic_eval:
                    Intent intent = new Intent();
                    intent.setAction("com.alvovik.lunch_eval");
                    LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);

                    break;
                case R.id.my_product_collect:                                                     //收藏
                    // Collecting needs a login; a guest gets the login dialog and the toggle below
                    // does not run.
                    String username = PrefsUtil.getInstance("epinUser").getString("username", "");
                    if (username.equals("") || username.isEmpty()) {
                        LoginDialogUtils.showLoginDialog(ProdMainDetailsFragment.this, context, "请登录后收藏该商品");
                        return;
                    }
                    // isCollect follows the is_collect value shown on load and is flipped on
                    // every tap. Both branches send the same addCollect request, and only the
                    // icon and label differ.
                    if (isCollect) {
                        //调用收藏方法
                        getCollect();
                        prodCollectImage.setImageResource(R.drawable.icon_collect_select);
                        prodCollectText.setText("已收藏");

                    } else {
                        getCollect();
                        prodCollectImage.setImageResource(R.drawable.icon_xin);
                        prodCollectText.setText("收藏");
                    }
                    isCollect = !isCollect;
                    break;
                case R.id.iv_product_details_back_view:                                     //商品详情标题的返回
                    popStack();

                    break;

                case R.id.iv_choose_more_items_view:                                    //点击弹出框

                    // The more-items popup gets the current product and drops down under the more
                    // button.
                    ClassifyChooseItemsPopWin chooseItemsPopWin = new ClassifyChooseItemsPopWin(getContext(), ProdMainDetailsFragment.this, dataProductDetail);//布局中展示的内容

                    chooseItemsPopWin.showAsDropDown(ivChooseMoreView, 0, 0);//显示那个PopWindow

                    break;

                case R.id.ll_customer_service_layout:                                     //联系客服
                case R.id.ll_my_contast_im_layout:                                        //联系客服
                    // Chat needs a login; a guest is sent to the login page, otherwise the stored
                    // uid and the product's user_id are passed to rgistIm.
                    String username22 = PrefsUtil.getInstance("epinUser").getString("username", "");
                    if (username22.equals("") || username22.isEmpty()) {
                        launch(true, BaseFragment.FragmentClasses.loginFragment);
                        return;
                    }
                    String uid = PrefsUtil.getInstance("epinUser").getString("uid", "");
                    String shop_id = dataProductDetail.getUser_id();
                    NetHttpRequestManager.rgistIm(uid, shop_id);
                    break;

                case R.id.rl_prod_shop_cart_layout:                                        //购物车

                    launch(true, BaseFragment.FragmentClasses.cartFragment);

                    break;

                case R.id.ll_my_go_store_layout:
                case R.id.ll_my_store_title_layout:                                        //进入店铺

                    // Both the store title and the go-to-store button open the store page, and the
                    // product's user_id is put as ru_id.
                    launch(true, BaseFragment.FragmentClasses.storeFragment);
                    put("ru_id", dataProductDetail.getUser_id());
                    break;

                case R.id.ll_prod_join_shopping_cart:                                        //加入购物车

                    // Add-to-cart and buy-now share one path and differ only by the flag passed
                    // in.
                    showProdPopWindow(true);
                    break;

                case R.id.ll_prod_quickly_buy:                                         //立即购买

                    showProdPopWindow(false);

                    break;

                case R.id.ll_prod_new_sell_layout:                                        //抢购商品跳转
                    // The reservation button checks the presale window again at tap time; outside
                    // it, or when sold out, the button is only made unclickable.
                    if (dataProductDetail.getPresale() != null && dataProductDetail.getPresale().getAct_id() != null) {
                        if (dataProductDetail.getPresale().getNowtime() != null && dataProductDetail.getPresale().getStart_time() != null && dataProductDetail.getPresale().getEnd_time() != null) {
                            //判断当前的时间是否处于预约时间内
                            // 系统当前时间
                            systemTimeLong = Long.parseLong(dataProductDetail.getPresale().getNowtime());
                            Log.w("gg", "--------系统当前时间--------" + systemTimeLong);
                            //开始时间
                            startTime = Long.parseLong(dataProductDetail.getPresale().getStart_time());

                            endTime = Long.parseLong(dataProductDetail.getPresale().getEnd_time());

                            if (systemTimeLong < startTime) {
                                newSellLayout.setClickable(false);
                            } else {
                                if (systemTimeLong < endTime) {
                                    if (dataProductDetail.getGoods_number() == null || dataProductDetail.getGoods_number().equals("")) {

                                    } else {
                                        if (dataProductDetail.getGoods_number().equals("0")) {
                                            newSellLayout.setClickable(false);
                                        } else {
                                            // Inside the window with stock left, the popup opens
                                            // in buy-now mode and the button stays clickable.
                                            showProdPopWindow(false);
                                            newSellLayout.setClickable(true);

                                        }
                                    }
                                } else {
                                    newSellLayout.setClickable(false);
                                }
                            }
                        }
                    }

                    break;
            }
        }

    }

    /**
     * The banner view from MyProductViewPagerView, set in initDetailsView; the scroll listener
     * reads its position and height.
     */
    private View view2;

    private String countDownTime;
    /**
     * Time units in seconds; dayUnit is 24 * 60 * 60 = 86400, and the presale difference is split
     * by these.
     */
    long secondUnit = 1;
    long minuteUnit = 60 * secondUnit;
    long hourUnit = 60 * minuteUnit;
    long dayUnit = 24 * hourUnit;
    private String desc;
    /**
     * 时间间隔
     */
    private long timeLong;
    /**
     * Remaining countdown parts, first set from the presale difference and then lowered by one
     * second per tick in computeTime.
     */
    private long mDays;
    private long mHours;
    private long mMinutes;
    private long mSeconds;
    private Thread countDownThread;

    /**
     * Receives the ticks sent by the countdown thread, lowers the countdown by one second and
     * writes the four two-digit fields.
     */
    private Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                computeTime();
                // Values below 10 get a leading zero, so 5 shows as "05" and 12 as "12".
                if (mDays < 10) {
                    newSellDay.setText("0" + mDays);
                } else {
                    newSellDay.setText("" + mDays);
                }
                if (mHours < 10) {
                    newSellHour.setText("0" + mHours);
                } else {
                    newSellHour.setText("" + mHours);
                }
                if (mMinutes < 10) {
                    newSellMinutes.setText("0" + mMinutes);
                } else {
                    newSellMinutes.setText("" + mMinutes);
                }
                if (mSeconds < 10) {
                    newSellSecond.setText("0" + mSeconds);
                } else {
                    newSellSecond.setText("" + mSeconds);
                }
                // At the end of each whole day of countdown (hours, minutes and seconds all zero)
                // the page reloads the detail; when no days are left the loop flag is cleared so
                // the thread stops after its current sleep.
                if (mHours == 0 && mMinutes == 0 && mSeconds == 0) {
                    newSellMinutes.setText("0" + mMinutes);
                    newSellDay.setText("0" + mDays);
                    newSellHour.setText("0" + mHours);
                    newSellSecond.setText("0" + mSeconds);
                    if (mDays <= 0) {
                        isRun = false;
                    }
                    // The reload runs showGoodsDetails again, which may call startRun and restart
                    // the countdown from fresh server times.
                    getGoodsDetails();
                }
            }
        }

    };

    /**
     * Starts a background thread that posts message 1 every 1000 ms for as long as isRun stays
     * true. The Handler is created with the fragment on the main thread, so computeTime and the
     * TextView updates run there. A thread that is still running is reused.
     */
    private void startRun() {
        isRun = true;
        // Setting isRun before this check lets a thread that is still alive keep ticking instead
        // of a second one starting.
        if (countDownThread != null && countDownThread.isAlive()) {
            return;
        }
        countDownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread sleeps before each message, so the first tick comes one second after
                // start and a tick can still arrive up to one second after isRun is cleared.
                while (isRun) {
                    try {
                        Thread.sleep(1000); // sleep 1000ms
                        Message message = Message.obtain();
                        message.what = 1;
                        timeHandler.sendMessage(message);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        countDownThread.start();
    }

    /**
     * 倒计时每秒递减一次
     */
    private void computeTime() {
        // Borrows from the next unit when a field drops below zero: 1 day 0:00:00 becomes 0 days
        // 23:59:59 after one tick.
        mSeconds--;
        if (mSeconds < 0) {
            mMinutes--;
            mSeconds = 59;
            if (mMinutes < 0) {
                mMinutes = 59;
                mHours--;
                if (mHours < 0) {

                    mHours = 23;
                    mDays--;
                }
            }
        }
    }

    /**
     * 获取沉浸式状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusHeight(Context context) {
        // Looks up the status bar dimension id by reflection on the platform's internal resource
        // class and converts it to pixels; any failure is logged and -1 is returned.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    /**
     * 展示popWindow
     */
    private void showProdChoosePopWindow(boolean isShoppingCart) {
        // Same popup as showSpecPopWindow, used by showPopWindLog when stock or specs allow a
        // choice.
        ProdChooseSpecPopWin prodChooseSpecPopWin = new ProdChooseSpecPopWin(this, context, dataProductDetail, prodDetailsSpecList, prodSpec, isShoppingCart);//布局中展示的内容
        prodChooseSpecPopWin.showAtLocation((View) getActivity().findViewById(R.id.product_details_spec_choose), Gravity.BOTTOM, 0, 0);//显示那个PopWindow
        boolean bb = prodChooseSpecPopWin.isShowing();
    }

    /**
     * Refreshes the cart badge each time a "com.alvovik.get_cart_number" local broadcast arrives;
     * nothing changes while no user is logged in.
     */
    private BroadcastReceiver registerGetShopCartNumberReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String username = PrefsUtil.getInstance("epinUser").getString("username", "");
            if (username.equals("") || username.isEmpty()) {
                return;
            } else {
                SessionUtil.showCartNumber(prodShopCartNumber);
            }

        }

    };


    public void registerGetShopCartNumberReceiver() {
        // Unregisters first so repeated calls leave one registration rather than two for the same
        // filter.
        if (registerGetShopCartNumberReceiver != null)
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(registerGetShopCartNumberReceiver);
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(registerGetShopCartNumberReceiver, new IntentFilter("com.alvovik.get_cart_number"));
    }

    /**
     * Teardown: clears the loop flag, drops any tick already queued so the views are not updated
     * after destruction, unregisters the cart receiver and clears the app state to null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isRun = false;
        timeHandler.removeMessages(1);
        if (registerGetShopCartNumberReceiver != null)
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(registerGetShopCartNumberReceiver);
        AppStateUtil.setState((String) null);
    }
}
