/*
 * Shows one product's detail page and fills it from several asynchronous POST requests.
 * onCreateView reads the stored user id and the goods_id argument, binds the views, then sends the
 * details, price, comment count, comment info, hot goods and comment list requests; each callback
 * fills its own part of the layout, and the details and price callbacks also send their data to
 * local receivers. For a running presale, the details callback splits the remaining time into day,
 * hour, minute and second fields, and a background thread ticks them down once a second through
 * timeHandler until onDestroyView stops it. One listener class handles every click by switching on
 * the view id, and the spec, service, collect and store actions read the dataProductDetail,
 * prodDetailsSpecList and prodSpec fields that the callbacks set.
 */
package com.alvovik.fragment.classify.details;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.EpinApplication;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.data.ProductHistoryDao;
import com.alvovik.model.Photo;
import com.alvovik.model.basemodel.Area;
import com.alvovik.model.basemodel.City;
import com.alvovik.model.data.brach.DataProdCommentCount;
import com.alvovik.model.data.brach.DataProdCommentInfo;
import com.alvovik.model.data.brach.DataProdCommentLists;
import com.alvovik.model.data.brach.DataProdDetails;
import com.alvovik.model.data.brach.DataProdDetailsSpec;
import com.alvovik.model.data.response.DataSearchProduct;
import com.alvovik.model.newbrach.DataProdDetailsNewSell;
import com.alvovik.model.newbrach.ProdDetailsSpecValues;
import com.alvovik.model.newbrach.ProdHotGoods;
import com.alvovik.model.newbrach.ProdSpecPrice;
import com.alvovik.net.NetHttpRequestManager;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.ToastUtils;
import com.alvovik.utility.DateUtils;
import com.alvovik.utility.LoginDialogUtils;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.view.HeaderTopView;
import com.alvovik.view.areaview.SelectCityAndCountyView;
import com.alvovik.view.common.ScrollListView;
import com.alvovik.view.prodDetailsView.EpinProdDetailsHotGoodsView;
import com.alvovik.view.prodDetailsView.MyProductViewPagerView;
import com.alvovik.view.prodDetailsView.ProdChooseSpecPopWin;
import com.alvovik.view.prodDetailsView.ProdLookServicePopWin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class MyProductFragment extends BaseFragment{

    /**
     * Holds the latest goods/index response. It stays null until that callback runs, and the click
     * handlers that read it dereference it without a check.
     */
    private DataProdDetails dataProductDetail;
    /**
     * Feeds the review list. Each row is built by getProdEvalList through the listener set in
     * initView, and the rows come from the comment list response.
     */
    private EpinBaseAdapter adapter;

    private String countDownTime;
    /**
     * Controls the countdown thread's loop. It is volatile so the background thread sees the false
     * written by onDestroyView on the UI thread.
     */
    private volatile boolean isRun = true;
    /**
     * Remembers the current countdown thread so startRun can skip creating a second one while this
     * one is still alive.
     */
    private Thread timeThread;
    private String userId;
    /**
     * Taken from the fragment arguments in onCreateView and sent as goods_id (or id) in every
     * request this fragment makes.
     */
    private String goodsId;
    private LinearLayout prodHead;
    private FrameLayout newSellLayout;						//新品预售布局
    private TextView newSellDay;							//天
    private TextView newSellHour;							//时
    private TextView newSellMinutes;						//分
    private LinearLayout timeShowLayout;					//时间轴总布局
    private TextView newSellTimeShow;						//新品预售是否已开始的提示语句
    private TextView goodSelfTag;//自营
    private TextView goodsName;
    private TextView shopPrice;
    private TextView shopDisCount;
    private TextView marketPrice;
    private TextView saleNumber;//销量
    private TextView goodsNumber;//库存		fragment_my_product.xml
    private LinearLayout prodCollectLayout;
    private ImageView prodCollectImage;
    private TextView prodCollectText;
    private RelativeLayout lookDetailsLayout;//查看商品详细
    private LinearLayout newSellLogLayout;//新品预售log
    private RelativeLayout rlSellLogLayout;//新品预售log布局
    private TextView tvNewSellTime;
    private ImageView ivService;//服务
    private RelativeLayout cityChooseLayout; //选择城市布局
    private TextView tvCityChooseShow;//选择城市之后显现的地址
    private RelativeLayout specLayout;
    private TextView specChoose;//选择规格之后显现的属性 例如呈现：丝绸色,L 1件
    private LinearLayout storeLayout;
    private LinearLayout storeTitleLayout;					//上面主要的商铺布局
    private ImageView storePic;//商铺图片
    private TextView storeName;//名称
    private TextView storeCollect;//人关注
    private TextView storeProdScore;//商品评分
    private TextView storeProdRank;//商品排名
    private TextView storeServerScore;//服务评分
    private TextView storeServerRank;//服务排名
    private TextView storeDeliveryScore;//物流评分
    private TextView storeDeliveryRank;//物流排名
    private LinearLayout goStoreLayout;					//进入商店布局
    private LinearLayout contastIM;						//联系客服
    private LinearLayout prodDetailsLayout;							//商品评价布局
    private TextView prodtvEvalText;						//宝贝评价 text
    private TextView prodFeedbackRate;
    private TextView prodUserEval;						//评价人数
    private ScrollListView evalList;							//评价listView
    private LinearLayout goodEvalLayout;
    private TextView prodAllEvalBtn;
    private TextView prodPicEvalBtn;
    private TextView prodAllEvalNull;
    private LinearLayout prodCollect;					//收藏，
    /**
     * Replaced each time the city dialog opens; it exists only to attach the selection listener.
     */
    private SelectCityAndCountyView vSelectCity = null;

    private TextView tvHintMsg;							//无服务标签时的提示
    private LinearLayout zhengPinLayout;
    private LinearLayout qiTianLayout;
    private LinearLayout jiSuLayout;
    private EpinProdDetailsHotGoodsView hotGoodsLayout;				//热门推荐
    private LinearLayout hotGoodsTitle;
    private MyProductViewPagerView myProductViewPagerView;				//商品图片的轮播
    /**
     * Holds the goods/price response. It is passed into the spec popup and is null until the price
     * callback runs.
     */
    private ProdSpecPrice prodSpec;						//商品规格价格
    /**
     * Area parts chosen in the city dialog. Province, city and district names are concatenated
     * into tvCityChooseShow; the ids are stored but not sent anywhere in this class.
     */
    private String district;    //区
    private String districtId;
    private String m_city;        //市
    private String m_cityId;
    private String province;    //省
    private String provinceId;

    /**
     * The last hot goods list received, kept after showHotGoods hands it to hotGoodsLayout.
     */
    List<ProdHotGoods> prodHotGoodsLists;				//热门推荐

    /**
     * Page number handed to the adapter together with each comment list; refreshList resets it to
     * 1.
     */
    private int page = 1;

    /**
     * Passed to getComments by refreshList; the comment request body sets its own page and size
     * values.
     */
    private int page_count = 1;
    private ScrollView scrollView;

    /**
     * Local toggle for the collect button. It starts true, so the first tap shows "已收藏", until
     * the is_collect value shown on load sets it.
     */
    private boolean isCollect = true;						//收藏判定

    /**
     * Spec groups from the details response. This may be null when the response has none, and each
     * reader checks for null and emptiness before indexing.
     */
    private List<DataProdDetailsSpec> prodDetailsSpecList;				//规格
    private DataProdDetailsNewSell prodDetailsNewSell;

    private long startTime;//开始时间
    private long endTime;//结束时间
    /**
     * Parsed from presale nowtime and compared with startTime and endTime to choose among not
     * started, running and ended.
     */
    private long systemTimeLong;//接口返回的当前时间
    private TextView textSecond;
    /**
     * Difference endTime minus systemTimeLong. It is split into mDays, mHours, mMinutes and
     * mSeconds once, and the countdown then works only on those four fields.
     */
    private long timeLong;//结束时间与当前时间相减之后剩余的秒数


    /**
     * The countdown arithmetic treats the presale times as seconds, so despite the names these
     * four units are 1, 60, 3600 and 86400 seconds.
     */
    long secondMillis = 1;						//一秒钟的秒数
    long minuteMillis = secondMillis * 60;				//一分钟的秒数
    long hourMillis = minuteMillis * 60;				//一小时的秒数
    long dayMillis = hourMillis * 24;					//一天的秒数

    /**
     * The countdown state. showProductDetails sets these fields, computeTime decrements them on
     * each tick, and timeHandler displays days, hours and minutes but not seconds.
     */
    private long mDays;
    private long mHours;
    private long mMinutes;
    private long mSeconds;




    /**
     * The order of calls matters. userId and goodsId must be read before initData sends requests
     * that use them, and initView must bind every view before any callback can write to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userId = PrefsUtil.getPrefs("epinUser").getString("uid", "");
        goodsId = (String) get("goods_id");
        // Inflated with the application context and no parent; the returned view becomes the
        // fragment's root.
        View view = View.inflate(EpinApplication.getContext(), R.layout.fragment_my_product, null);
        initView(view);
        initData();
        initListener();
        //刷新评论列表
        refreshList();

        return view;
    }


    /**
     * Binds every field to its view in the layout. It also places the image carousel, which
     * MyProductViewPagerView builds, as the only child of prodHead, and connects the review
     * adapter to getProdEvalList.
     */
    private void initView(View view) {
        prodHead = (LinearLayout) view.findViewById(R.id.prod_head);
        newSellLayout = (FrameLayout) view.findViewById(R.id.rl_my_product_new_sell_layout);
        newSellDay = (TextView) view.findViewById(R.id.tv_product_new_sell_day_time);
        newSellHour = (TextView) view.findViewById(R.id.tv_product_new_sell_hour_time);
        newSellMinutes = (TextView) view.findViewById(R.id.tv_product_new_sell_second_time);
        timeShowLayout = (LinearLayout) view.findViewById(R.id.ll_my_prod_time_layout);
        newSellTimeShow = (TextView) view.findViewById(R.id.tv_my_prod_new_sell__show_text);
        goodSelfTag = (TextView) view.findViewById(R.id.fragment_prod_tv_self_tag);
        goodsName = (TextView) view.findViewById(R.id.my_product_goods_name);
        View main = view.findViewById(R.id.main);
        shopPrice = (TextView) view.findViewById(R.id.my_product_shop_price);
        shopDisCount = (TextView) view.findViewById(R.id.my_product_price_discount);
        marketPrice = (TextView) view.findViewById(R.id.my_product_market_price);
        saleNumber = (TextView) view.findViewById(R.id.my_product_sale_number);
        goodsNumber = (TextView) view.findViewById(R.id.my_product_goods_number);
        prodCollectLayout = (LinearLayout) view.findViewById(R.id.my_product_collect);
        prodCollectImage = (ImageView) view.findViewById(R.id.iv_prod_collect_image);
        prodCollectText = (TextView) view.findViewById(R.id.tv_prod_collect_text);
        newSellLogLayout = (LinearLayout) view.findViewById(R.id.ll_my_product_new_sell_log_layout);
        rlSellLogLayout = (RelativeLayout) view.findViewById(R.id.rl_my_product_new_sell_log_layout);
        tvNewSellTime = (TextView) view.findViewById(R.id.tv_my_product_new_sell_log_time);
        cityChooseLayout = (RelativeLayout) view.findViewById(R.id.rl_prod_details_choose_city);
        tvCityChooseShow = (TextView) view.findViewById(R.id.tv_product_details_city_choose);
        specLayout = (RelativeLayout) view.findViewById(R.id.rl_choose_spec);
        specChoose = (TextView) view.findViewById(R.id.product_details_spec_choose);
        ivService = (ImageView) view.findViewById(R.id.fragment_prod_iv_service);
        zhengPinLayout = (LinearLayout) view.findViewById(R.id.ll_my_prod_details_zhengpin);
        qiTianLayout = (LinearLayout) view.findViewById(R.id.ll_my_prod_details_qitian);
        jiSuLayout = (LinearLayout) view.findViewById(R.id.ll_my_prod_details_jisu);
        tvHintMsg = (TextView) view.findViewById(R.id.tv_text_hint_msg);
        lookDetailsLayout = (RelativeLayout) view.findViewById(R.id.rl_prod_look_details);
        prodtvEvalText = (TextView) view.findViewById(R.id.fragment_prod_tv_eval_good);
        prodFeedbackRate = (TextView) view.findViewById(R.id.fragment_prod_tv_eval_rate);
        prodUserEval = (TextView) view.findViewById(R.id.fragment_prod_tv_user_eval);
        evalList = (ScrollListView) view.findViewById(R.id.product_my_show_evaluate);
        // Made unfocusable so the nested review list does not take focus when the page lays out.
        evalList.setFocusable(false);
        prodDetailsLayout = (LinearLayout) view.findViewById(R.id.ll_prod_details_eval);
        prodAllEvalBtn = (TextView) view.findViewById(R.id.fragment_prod_tv_all_eval);
        prodPicEvalBtn = (TextView) view.findViewById(R.id.fragment_prod_tv_pic_eval);
        prodAllEvalNull = (TextView) view.findViewById(R.id.fragment_prod_tv_all_eval_null);
        goodEvalLayout = (LinearLayout) view.findViewById(R.id.ll_layout_good_eval);
        prodCollect = (LinearLayout) view.findViewById(R.id.my_product_collect);
        storeLayout = (LinearLayout) view.findViewById(R.id.ll_my_store);
        storeTitleLayout = (LinearLayout) view.findViewById(R.id.ll_my_store_title_layout);
        storePic = (ImageView) view.findViewById(R.id.iv_store_pic);
        storeName = (TextView) view.findViewById(R.id.tv_store_name);
        storeCollect = (TextView) view.findViewById(R.id.tv_store_collect);
        storeProdScore = (TextView) view.findViewById(R.id.tv_store_prod_score);
        storeProdRank = (TextView) view.findViewById(R.id.tv_store_prod_rank);
        storeServerScore = (TextView) view.findViewById(R.id.tv_store_server_score);
        storeServerRank = (TextView) view.findViewById(R.id.tv_store_server_rank);
        storeDeliveryScore = (TextView) view.findViewById(R.id.tv_store_delivery_score);
        storeDeliveryRank = (TextView) view.findViewById(R.id.tv_store_delivery_rank);
        goStoreLayout = (LinearLayout) view.findViewById(R.id.ll_my_go_store_layout);
        contastIM = (LinearLayout) view.findViewById(R.id.ll_my_contast_im_layout);			//联系客服
        //商品热门推荐
        hotGoodsTitle = (LinearLayout) view.findViewById(R.id.ll_prod_details_hot_goods_title);
        hotGoodsLayout = (EpinProdDetailsHotGoodsView) view.findViewById(R.id.hot_goods_layout);
        myProductViewPagerView = new MyProductViewPagerView();
        View prodViewPage = myProductViewPagerView.initView();
        // Clears prodHead first so the carousel is its single child.
        prodHead.removeAllViews();
        prodHead.addView(prodViewPage);
        //评价
        adapter = new EpinBaseAdapter();
        evalList.setAdapter(adapter);
        // The adapter asks this listener for each row; the row object is a DataProdCommentLists
        // that getProdEvalList casts.
        adapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {

            @Override
            public View getItemView(int position, View convertView, ViewGroup parent, Object object) {
                return getProdEvalList(position, convertView, object);
            }
        });

    }

    /**
     * Sends five independent asynchronous requests. Their callbacks can finish in any order, and
     * each callback writes only its own views and fields.
     */
    private void initData() {
        getGoodsDetails();				//商品详情
        getProdSpecPrice();
        getProdEvalCount();
        getProdEvalInfo();
        getHotGoods();

    }

    /**
     * Each view gets a separate listener instance, but all instances share the same id switch, so
     * behavior depends only on which view was clicked.
     */
    private void initListener() {
        // prodCollectLayout and prodCollect are bound to the same view id, so the
        // setOnClickListener call for prodCollect below replaces this one with an equivalent
        // listener.
        prodCollectLayout.setOnClickListener(new onMyProdDetailsOnClickListener());								// 收藏
        ivService.setOnClickListener(new onMyProdDetailsOnClickListener());											//服务
        lookDetailsLayout.setOnClickListener(new onMyProdDetailsOnClickListener());								//查看详情
        goodEvalLayout.setOnClickListener(new onMyProdDetailsOnClickListener());									//评价
        prodAllEvalBtn.setOnClickListener(new onMyProdDetailsOnClickListener());								//全部
        prodPicEvalBtn.setOnClickListener(new onMyProdDetailsOnClickListener());								//有图
        prodCollect.setOnClickListener(new onMyProdDetailsOnClickListener());										//收藏
        cityChooseLayout.setOnClickListener(new onMyProdDetailsOnClickListener());
        specLayout.setOnClickListener(new onMyProdDetailsOnClickListener());										//规格选择
        goStoreLayout.setOnClickListener(new onMyProdDetailsOnClickListener());									//进店
        storeTitleLayout.setOnClickListener(new onMyProdDetailsOnClickListener());
        contastIM.setOnClickListener(new onMyProdDetailsOnClickListener());

    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // Resets paging to the first page before requesting comments again.
        page = 1;
        getComments(page, page_count);
    }

    /**
     * 获取商品详情
     */
    public void getGoodsDetails() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goods_id", goodsId);
            String username = PrefsUtil.getPrefs("epinUser").getString("username", "");
            // The user_id field is added only when a username is stored, so requests made while
            // logged out carry only goods_id.
            if (!username.equals("") && !username.isEmpty()) {
                jsonObject.put("user_id", userId);
            }
            params.put("json", jsonObject.toString());
        } catch (JSONException e) {
            // If building the JSON fails, params has no "json" entry and the request is still sent
            // without a body field.
            e.printStackTrace();
        }

        OkHttpClientManager.ResultCallback<DataProdDetails> callback =new OkHttpClientManager.ResultCallback<DataProdDetails>() {

            @Override
            public void onResponse(DataProdDetails data) {
                showProductDetails(data);
            }

        };
        OkHttpClientManager.postAsyn("goods/index", callback, params);
    }

    /**
     * Fills the page from one details response and sets up the presale state, the collect state,
     * the service badges and the browsing history.
     */
    protected void showProductDetails(DataProdDetails data) {

        prodDetailsSpecList = new ArrayList<DataProdDetailsSpec>();
        // This replaces the list created on the previous line, so prodDetailsSpecList ends up as
        // whatever the response holds, including null.
        prodDetailsSpecList = data.getSpecification();
        dataProductDetail = data;
        myProductViewPagerView.setBanners(dataProductDetail.getPictures());
        //预售时间的计算
        if (dataProductDetail.getPresale() != null && dataProductDetail.getPresale().getAct_id() != null) {
            newSellLayout.setVisibility(View.VISIBLE);
            newSellLogLayout.setVisibility(View.VISIBLE);
            if(dataProductDetail.getPresale().getStart_time() != null && dataProductDetail.getPresale().getEnd_time() != null){
                // The shipping date shown is end_time plus 24*3600 plus 28800 seconds. It is
                // formatted as a dashed date and split on "-", and parts 1 and 2 become the month
                // and day in the text.
                Long long_time = (Long.valueOf(dataProductDetail.getPresale().getEnd_time()) + 24 * 3600 + 28800);
                String time = String.valueOf(long_time);
                String newSellTime = DateUtils.formatDateTimeDashed(time);
                String[] dateSplit = newSellTime.split("-");
                // Long.valueOf drops leading zeros, so a month part of "03" is shown as 3.
                long newSellMonth = Long.valueOf(dateSplit[1]);
                long newSellDay = Long.valueOf(dateSplit[2]);
                tvNewSellTime.setText("统一于"+newSellMonth+"月"+newSellDay+"日依次发货");

                //接口返回的当前时间
                systemTimeLong = Long.parseLong(dataProductDetail.getPresale().getNowtime());
                startTime = Long.parseLong(dataProductDetail.getPresale().getStart_time());
                endTime = Long.parseLong(dataProductDetail.getPresale().getEnd_time());
                // Chooses one of three cases. When now is before start, a not-started text is
                // shown and the countdown is hidden. When now is from start up to but not
                // including end, the countdown runs. Otherwise an ended text is shown. For
                // example, with start 100, end 200 and now 150, the countdown runs with 50 seconds
                // left.
                if (systemTimeLong < startTime) {						//当当前时间小于开始时间的时候
                    newSellTimeShow.setVisibility(View.VISIBLE);		//文字显现即将开始
                    newSellTimeShow.setText("即将开始");
                    timeShowLayout.setVisibility(View.GONE);
                }else if (systemTimeLong < endTime) {					//当当前时间比开始时间大比结束时间小的时候
                    // Worked split: a timeLong of 93784 gives days = 1 (86400). The remaining 7384
                    // gives hours = 2 (7200), the remaining 184 gives minutes = 3, and seconds =
                    // 4.
                    timeLong = endTime - systemTimeLong;				//endTime减去systemTimeLong剩余的时间数字
                    //剩余天
                    long days = timeLong / dayMillis;
                    //求出来的值为剩余时间
                    long hours = (timeLong - (days * dayMillis)) / hourMillis;
                    long minutes = (timeLong - (days * dayMillis) - (hours * hourMillis)) / minuteMillis;
                    long seconds = (timeLong - (days * dayMillis) - (hours * hourMillis) - (minutes * minuteMillis)) / secondMillis;
                    mDays = days;
                    mHours = hours;
                    mMinutes = minutes;
                    mSeconds = seconds;
                    //启动线程
                    startRun();
                }else{
                    newSellTimeShow.setVisibility(View.VISIBLE);
                    newSellTimeShow.setText("预售已结束");
                    timeShowLayout.setVisibility(View.GONE);
                }
            }
        } else {
            newSellLayout.setVisibility(View.GONE);
            newSellLogLayout.setVisibility(View.GONE);
        }


        //收藏判定
        if (dataProductDetail.getIs_collect() != null && !dataProductDetail.getIs_collect().equals("")) {
            // This is a string comparison, not a numeric one. "1" and "10" count as collected, "0"
            // does not, and "-1" sorts below "0", so it does not count as collected either.
            if (dataProductDetail.getIs_collect().compareTo("0") > 0) {		//已收藏
                prodCollectImage.setImageResource(R.drawable.icon_collect_select);
                prodCollectText.setText("已收藏");
                // Setting false here makes the next tap switch the view back to the uncollected
                // look.
                isCollect = false;
            } else {
                prodCollectImage.setImageResource(R.drawable.icon_xin);
                prodCollectText.setText("收藏");
                isCollect = true;

            }
        }

        //自营
        if (dataProductDetail.getUser_id() != null && !dataProductDetail.getUser_id().equals("")) {
            // A user_id of "0" marks a self-operated product: the tag is shown and the store entry
            // and contact views are hidden. Any other id fills the store header instead. A null or
            // empty id leaves all of these as the layout defines them.
            if (dataProductDetail.getUser_id().equals("0")) {
                goodSelfTag.setVisibility(View.VISIBLE);
                goStoreLayout.setVisibility(View.GONE);			//判定为自营后。则进入商店布局和联系客服隐藏
                contastIM.setVisibility(View.GONE);
            } else {
                ImageLoader2.display(storePic, dataProductDetail.getShop_logo(), R.mipmap.product_icon);
                storeName.setText(dataProductDetail.getRz_shopName());
                // collect_count is concatenated as-is with the follower suffix, so a null value
                // prints as "null".
                storeCollect.setText(dataProductDetail.getCollect_count() + "人关注");
            }
        }

        //头
        goodsName.setText(dataProductDetail.getGoods_name());
        saleNumber.setText("销量:" + dataProductDetail.getSales_volume());				//销量
        goodsNumber.setText("当前库存:" + dataProductDetail.getGoods_number());			//库存


        if (prodDetailsSpecList != null && prodDetailsSpecList.size() > 0) {			//规格		fragment_my_product.xml
            // Shows the label of the first value of the first spec group followed by a quantity of
            // 1. This assumes the first group's value list is not empty.
            specChoose.setText(((ProdDetailsSpecValues) prodDetailsSpecList.get(0).getValues().get(0)).getLabel() + "、1个");
        } else {
            specChoose.setText("1个");
        }

        //服务标签
        if (dataProductDetail.getExtend() != null && dataProductDetail.getExtend().getExtend_id() != null) {
            if (dataProductDetail.getExtend().getIs_reality() != null && dataProductDetail.getExtend().getIs_reality().equals("1")) {
                zhengPinLayout.setVisibility(View.VISIBLE);
            }
            if (dataProductDetail.getExtend().getIs_return() != null && dataProductDetail.getExtend().getIs_return().equals("1")) {
                qiTianLayout.setVisibility(View.VISIBLE);
            }
            if (dataProductDetail.getExtend().getIs_fast() != null && dataProductDetail.getExtend().getIs_fast().equals("1")) {
                jiSuLayout.setVisibility(View.VISIBLE);
            }

            // The no-service hint appears only when all three flags are "0". A missing flag does
            // not count as "0".
            if ("0".equals(dataProductDetail.getExtend().getIs_reality()) && "0".equals(dataProductDetail.getExtend().getIs_return()) && "0".equals(dataProductDetail.getExtend().getIs_fast())) {
                ivService.setVisibility(View.GONE);
                tvHintMsg.setVisibility(View.VISIBLE);
            }

        } else {
            // With no extend block or no extend_id, the service icon is hidden and the no-service
            // hint is shown instead.
            ivService.setVisibility(View.GONE);
            tvHintMsg.setVisibility(View.VISIBLE);
        }
        // Sends the full details, the spec list and the seller id to local receivers on
        // "com.alvovik.get_user_id". This runs on every details load, including the reload triggered
        // when the countdown reaches zero.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The details object goes in through a Bundle and the spec list as a Serializable extra.
        // Both therefore need serializable types, and a null spec list is sent as null.
        bundle.putSerializable("dataProductDetail", dataProductDetail);
        intent.putExtras(bundle);
        intent.putExtra("prodDetailsSpecList", (Serializable) prodDetailsSpecList);
        intent.putExtra("mUserId", dataProductDetail.getUser_id());
        intent.setAction("com.alvovik.get_user_id");
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);

        //浏览历史
        String string = PrefsUtil.getPrefs("epinUser").getString("username", "");
        if (StringUtil.isNotEmpty(string)) {
            DataSearchProduct historyProdList = new DataSearchProduct();
            historyProdList.setName(dataProductDetail.getGoods_name());
            historyProdList.setGoods_id(dataProductDetail.getGoods_id());
            historyProdList.setShop_price(dataProductDetail.getShop_price());
            historyProdList.setPromote_price(dataProductDetail.getPromote_price());
            Photo pic = new Photo(1);
            //相对路径的图片补全为完整地址
            if (dataProductDetail.getGoods_thumb().indexOf("http://") < 0 && dataProductDetail.getGoods_thumb().indexOf("https://") < 0) {
                pic.setThumb("http://www.shop.example/" + dataProductDetail.getGoods_thumb());
            } else {
                pic.setThumb(dataProductDetail.getGoods_thumb());
            }
            historyProdList.setImg(pic);
            ProductHistoryDao historyDao = new ProductHistoryDao(BaseActivity.getActivity());
            // A new ProductHistoryDao is created per save, using the base activity as its context.
            historyDao.save(historyProdList);
        }
    }

    /**
     * 获取规格价格信息
     */

    private void getProdSpecPrice() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goods_id", goodsId);
            jsonObject.put("province_id", EpinApplication.CITY_NAME_ID);
            jsonObject.put("number", "");
            jsonObject.put("attr", "");
            params.put("json", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClientManager.ResultCallback<ProdSpecPrice> callback = new OkHttpClientManager.ResultCallback<ProdSpecPrice>() {

            @Override
            public void onResponse(ProdSpecPrice data) {
                showSpecPrice(data);

            }

        };
        OkHttpClientManager.postAsyn("goods/price", callback, params);
    }

    /**
     * Writes the price, discount and market price, and keeps the result in prodSpec for the spec
     * popup.
     */
    protected void showSpecPrice(ProdSpecPrice data) {
        prodSpec = data;
        shopPrice.setText("¥" + data.getShop_price());					//价钱		fragment_my_product.xml
        shopDisCount.setText(data.getDiscount() + "折");
        // The strike-through flag is ORed into the existing paint flags, so other flags are kept
        // and calling this again changes nothing.
        marketPrice.getPaint().setFlags(marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);	//删除线
        marketPrice.setText(data.getMarket_price());
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("prodSpec", prodSpec);
        intent.putExtras(bundle);
        // Local receivers get the price object on "com.alvovik.get.prod_price". prodSpec is also kept
        // for the spec popup.
        intent.setAction("com.alvovik.get.prod_price");
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);

    }

    /**
     * 评价信息
     */

    private void getComments(final int page, final int page_count) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goods_id", goodsId);
            jsonObject.put("rank", "5");
            jsonObject.put("page", "1");
            jsonObject.put("size", "1");

            params.put("json", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClientManager.ResultCallback<List<DataProdCommentLists>> callback = new OkHttpClientManager.ResultCallback<List<DataProdCommentLists>>() {

            @Override
            public void onResponse(List<DataProdCommentLists> lists) {
                showComments(lists);
            }

            protected void showComments(List<DataProdCommentLists> lists) {
                // Stores goodsId under "goodsId" through the base fragment's put on every
                // response, before the list is examined.
                put("goodsId",goodsId);
                // An empty list hides the review header, rate and entry row and shows the empty
                // hint. A non-empty list shows them and hands the list to the adapter along with
                // the page.
                if (lists.size() <= 0) {
                    prodtvEvalText.setVisibility(View.GONE);
                    prodFeedbackRate.setVisibility(View.GONE);
                    goodEvalLayout.setVisibility(View.GONE);
                    prodAllEvalNull.setVisibility(View.VISIBLE);//评价提示
                } else {
                    prodtvEvalText.setVisibility(View.VISIBLE);
                    prodFeedbackRate.setVisibility(View.VISIBLE);
                    goodEvalLayout.setVisibility(View.VISIBLE);
                    prodAllEvalNull.setVisibility(View.GONE);
                    adapter.setData(lists, page);
                }
            }
        };
        OkHttpClientManager.postAsyn("goods/commnet_list", callback, params);
    }
    /**
     * Requests the review totals for this goods and shows all_comment as the count of reviewers.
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
        OkHttpClientManager.ResultCallback<DataProdCommentCount> callback = new OkHttpClientManager.ResultCallback<DataProdCommentCount>() {

            @Override
            public void onResponse(DataProdCommentCount data) {
                showCommentCount(data);
            }

            protected void showCommentCount(DataProdCommentCount data) {
                prodUserEval.setText(data.getAll_comment());				//评价人数
            }
        };
        OkHttpClientManager.postAsyn("goods/commnet_count", callback, params);
    }
    /**
     * Requests review statistics and shows goodReview followed by "%", so a value of "98" appears
     * as "98%".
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
        OkHttpClientManager.ResultCallback<DataProdCommentInfo> callback = new OkHttpClientManager.ResultCallback<DataProdCommentInfo>() {

            @Override
            public void onResponse(DataProdCommentInfo data) {
                showCommentInfo(data);
            }

            protected void showCommentInfo(DataProdCommentInfo data) {
                prodFeedbackRate.setText(data.getGoodReview() + "%");
            }
        };
        OkHttpClientManager.postAsyn("goods/comment_info", callback, params);
    }

    /**
     * 提交收藏请求
     */
    public void getCollect() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", goodsId);
            jsonObject.put("session", SessionUtil.getSession());
            params.put("json", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClientManager.ResultCallback<String> callback = new OkHttpClientManager.ResultCallback<String>() {

            @Override
            public void onResponse(String result) {
                showCollectResult(result);
            }

            protected void showCollectResult(String result) {

            }
        };
        OkHttpClientManager.postAsyn("user/collect/addCollect", callback, params);
    }

    /**
     * 获取热门推荐信息
     */

    public void getHotGoods() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();


        try {
            jsonObject.put("goods_id", goodsId);
            params.put("json", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClientManager.ResultCallback<List<ProdHotGoods>> callback =new OkHttpClientManager.ResultCallback<List<ProdHotGoods>>() {

            @Override
            public void onResponse(List<ProdHotGoods> lists) {
                showHotGoods(lists);

            }

            protected void showHotGoods(List<ProdHotGoods> lists) {
                prodHotGoodsLists = lists;
                if (prodHotGoodsLists == null || prodHotGoodsLists.size() == 0) {
                    hotGoodsTitle.setVisibility(View.GONE);
                } else {
                    hotGoodsLayout.initView(prodHotGoodsLists, MyProductFragment.this);
                }

            }
        };
        OkHttpClientManager.postAsyn("goods/hot_goods", callback, params);
    }
    /**
     * 无库存且无规格时提示，否则弹出规格选择框
     *
     * @param isLogin 无货时的提示语
     */
    private void showPopWindLog(String isLogin) {
        // A null or empty goods_number does nothing at all: no popup and no toast.
        if (dataProductDetail.getGoods_number() != null && !dataProductDetail.getGoods_number().equals("")) {
            // Worked cases: a goods_number of "5" opens the popup. "0" with isHas_attr 1 and two
            // spec groups also opens it. "0" with isHas_attr 0 shows the toast.
            if (!dataProductDetail.getGoods_number().equals("0") || dataProductDetail.getIsHas_attr() != 0 && prodDetailsSpecList != null && prodDetailsSpecList.size() > 0) {
                showProdChoosePopWindow(true);
            }else{
                ToastUtils.showToast(EpinApplication.getContext(), isLogin);
            }
        }
    }
    /**
     * Caches a row's child views and is stored as the row view's tag, so recycled rows skip
     * findViewById.
     */
    class EvalViewHolder {
        TextView nameText, timeText, contentText; // 文本
        RatingBar ratingBar;
    }
    /**
     * Builds or reuses one review row. A null convertView inflates a new row and attaches a
     * holder; otherwise the holder is read back from the tag.
     */
    public View getProdEvalList(int position, View convertView, Object object) {

        EvalViewHolder viewHolder;
        DataProdCommentLists list = (DataProdCommentLists) object;
        if (convertView == null) {
            convertView = View.inflate(EpinApplication.getContext(), R.layout.fragment_my_product_evaluate_item, null);
            viewHolder = new EvalViewHolder();
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.prod_eval_tv_name);
            viewHolder.timeText = (TextView) convertView.findViewById(R.id.prod_eval_tv_time);
            viewHolder.contentText = (TextView) convertView.findViewById(R.id.prod_eval_tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (EvalViewHolder) convertView.getTag();
        }

        // The rank string is parsed as a float, so "4" shows four stars. A null rank leaves the
        // rating as it was.
        if (list.getRank() != null) {
            viewHolder.ratingBar.setRating(Float.parseFloat(list.getRank()));
        }
        // Masks the reviewer name. A name of two or more characters becomes its first character,
        // "***" and its last character, so "abcd" shows as "a***d". A single character gets "***"
        // appended, so "x" shows as "x***".
        if (StringUtil.isNotEmpty(list.getUsername())) {
            if (list.getUsername().length() > 1) {
                viewHolder.nameText.setText(list.getUsername().charAt(0) + "***" + list.getUsername().charAt((list.getUsername().length()) - 1));
            } else if (list.getUsername().length() == 1) {
                viewHolder.nameText.setText((list.getUsername()) + "***");
            }
        }
        viewHolder.timeText.setText(list.getAdd_time());
        viewHolder.contentText.setText(list.getContent());

        return convertView;
    }
    /**
     * 选择规格，等显示弹框
     *
     * @param prodDetailsChooseSpec
     */
    private void showProdChoosePopWindow(boolean prodDetailsChooseSpec) {
        ProdChooseSpecPopWin prodChooseAndSpecPopWindow = new ProdChooseSpecPopWin(this, EpinApplication.getContext(), dataProductDetail, prodDetailsSpecList, prodSpec, prodDetailsChooseSpec);
        prodChooseAndSpecPopWindow.showAtLocation((View) getActivity().findViewById(R.id.product_details_spec_choose), Gravity.BOTTOM, 0, 0);
        prodChooseAndSpecPopWindow.isShowing();
    }
    /**
     * Dispatches every click on this page by view id. Several cases read dataProductDetail
     * directly, so they need the details callback to have run.
     */
    private final class onMyProdDetailsOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.rl_prod_details_choose_city:				//选择城市
                    showSelectCityDialog();
                    break;
                case R.id.rl_choose_spec://规格
                    // For a presale, nowtime, start_time and end_time must all be present, or the
                    // click does nothing. With start 100 and end 200, now 50 shows the not-started
                    // toast and now 250 shows the ended toast. Any now from 100 to 200 inclusive
                    // reaches showPopWindLog, because only now greater than end counts as ended
                    // here.
                    if (dataProductDetail.getPresale() != null
                            && dataProductDetail.getPresale().getAct_id() != null) {
                        if(dataProductDetail.getPresale().getNowtime() != null && dataProductDetail.getPresale().getStart_time() != null&& dataProductDetail.getPresale().getEnd_time() != null){
                            long now = Long.parseLong(dataProductDetail.getPresale().getNowtime());
                            long start = Long.parseLong(dataProductDetail.getPresale().getStart_time());
                            long end = Long.parseLong(dataProductDetail.getPresale().getEnd_time());
                            if (now < start) {
                                //预售活动未开始
                                ToastUtils.showToast(EpinApplication.getContext(), "预约活动未开始,敬请期待...");
                                break;
                            } else if(now > end){
                                //预售活动已结束
                                ToastUtils.showToast(EpinApplication.getContext(), "预约活动已结束");
                                break;
                            }else {
                                showPopWindLog("已抢完");
                                break;
                            }

                        }
                        break;
                    }else {
                        // A product that is not on presale goes straight to the stock check, which
                        // uses the out-of-stock text.
                        showPopWindLog("暂时缺货");
                    }
                    break;
                case R.id.fragment_prod_iv_service: {						//服务
                    // The popup is built before the null check. When extend is null, it is
                    // dismissed instead of shown.
                    ProdLookServicePopWin prodChooseAndSpecPopWindow = new ProdLookServicePopWin(EpinApplication.getContext(), dataProductDetail.getExtend());
                    if (dataProductDetail.getExtend() != null) {
                        prodChooseAndSpecPopWindow.showAtLocation((View) getActivity().findViewById(R.id.product_details_spec_choose), Gravity.BOTTOM, 0, 0);
                        prodChooseAndSpecPopWindow.isShowing();
                    } else {
                        prodChooseAndSpecPopWindow.dismiss();
                    }

                    break;
                }
                case R.id.rl_prod_look_details: {				//查看详情

                    Intent intent = new Intent();
                    // Sends only the broadcast action with no extras; local receivers decide what
                    // to show.
                    intent.setAction("com.alvovik.lunch_details");
                    LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);

                    break;
                }
                case R.id.ll_layout_good_eval:      //评价
                case R.id.fragment_prod_tv_all_eval: {			//全部留言

                    Intent intent = new Intent();
                    intent.setAction("com.alvovik.lunch_eval");
                    LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);

                    break;
                }
                case R.id.fragment_prod_tv_pic_eval: {			//有图留言
                    Intent intent = new Intent();
                    // Sends the same action as the all-reviews case, with no extra that tells the
                    // picture filter apart.
                    intent.setAction("com.alvovik.lunch_eval");
                    LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);

                    break;
                }
                case R.id.my_product_collect: {							//收藏
                    String username = PrefsUtil.getPrefs("epinUser").getString("username", "");
                    // Collecting requires a stored username. The toggle then changes the icon and
                    // text optimistically and sends the request.
                    if (!username.equals("") && !username.isEmpty()) {
                        // Both branches send the same addCollect request, and only the icon and
                        // text differ. isCollect follows the is_collect value shown on load and
                        // flips on every click.
                        if (isCollect) {
                            getCollect();
                            prodCollectImage.setImageResource(R.drawable.icon_collect_select);
                            prodCollectText.setText("已收藏");
                        } else {
                            getCollect();
                            prodCollectImage.setImageResource(R.drawable.icon_xin);
                            prodCollectText.setText("收藏");
                        }
                        isCollect = !isCollect;
                    } else {
                        // When logged out, the login dialog is shown and isCollect is left
                        // unchanged.
                        LoginDialogUtils.showLoginDialog(MyProductFragment.this, EpinApplication.getContext(), "请登录后收藏该商品");
                        break;
                    }
                    break;
                }
                 case R.id.ll_my_go_store_layout:    // 进入店铺
                 case R.id.ll_my_store_title_layout:
                     // Opens the store fragment and then puts the seller's user_id under "ru_id"
                     // through the base fragment.
                     launch(true, BaseFragment.FragmentClasses.storeFragment);
                     put("ru_id",dataProductDetail.getUser_id());
                     break;

                case R.id.ll_my_contast_im_layout:       //联系客服
                    String username = PrefsUtil.getPrefs("epinUser").getString("username", "");
                    // A missing username opens the login fragment instead of starting a chat.
                    if (username.equals("") || username.isEmpty()) {
                        launch(true, BaseFragment.FragmentClasses.loginFragment);
                        break;
                    }
                    // Starts the chat using the stored uid and the seller's user_id from the
                    // details.
                    NetHttpRequestManager.rgistIm(PrefsUtil.getPrefs("epinUser").getString("uid", ""), dataProductDetail.getUser_id());
                    break;
            }
        }
    }
    /**
     * Shows a full dialog for choosing a region. Picking an area fills the six region fields and
     * shows the combined name, while picking a city or pressing back only closes the dialog.
     */
    private void showSelectCityDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.TRANSDIALOG);
        View v = View.inflate(EpinApplication.getContext(), R.layout.dialog_select_city, null);
        HeaderTopView headView = (HeaderTopView) v.findViewById(R.id.header_top);
        headView.initView("选择区域", null, true);
        dialog.setContentView(v);
        dialog.show();
        vSelectCity = (SelectCityAndCountyView) v.findViewById(R.id.vSelectCity);
        vSelectCity.setNeedSelectCounty(true);
        vSelectCity
                .setOnSelectLinstener(new SelectCityAndCountyView.OnSelectLinstener() {

                    @Override
                    public void onSelect(Area area) {
                        // Walks up from the chosen area: the area is the district, its parent is
                        // the city and its grandparent is the province. When a level is missing,
                        // its fields keep the value from an earlier pick, or null on the first
                        // pick, and the concatenation below prints null as "null".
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
                        // Shows the names joined without separators, in province, city, district
                        // order.
                        tvCityChooseShow.setText(province + m_city + district);
                    }

                    @Override
                    public void onSelect(City city) {
                        // A city-level selection closes the dialog without changing any region
                        // field.
                        dialog.dismiss();
                    }
                });
        headView.setHeaderListenter(new HeaderTopView.HeaderListenter() {

            @Override
            public void rightlistenter() {

            }

            @Override
            public void backListenter() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Starts a background thread, unless one is still alive, that posts message 1 about once a
     * second while isRun is true.
     * Views are changed only in timeHandler.
     */
    private void startRun() {
        // isRun is set before the alive check. If a thread from an earlier countdown is still
        // sleeping, it keeps looping instead of ending, and no second thread is created.
        isRun = true;
        if (timeThread != null && timeThread.isAlive()) {
            return;
        }
        timeThread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (isRun) {
                    try {
                        // The message is sent after the sleep, so the first tick arrives about one
                        // second after the thread starts.
                        Thread.sleep(1000);

                        Message msg = Message.obtain();
                        msg.what = 1;
                        timeHandler.sendMessage(msg);
                    } catch (InterruptedException e) {
                        // An interrupt is caught and the loop goes on, so only isRun becoming
                        // false ends the thread.
                        e.printStackTrace();
                    }
                }
            }
        });
        timeThread.start();
    }

    @Override
    public void onDestroyView() {
        isRun = false;
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Created with the no-argument constructor, so handleMessage runs on the looper of the thread
     * that constructs the fragment; every view update for the countdown happens here.
     */
    private Handler timeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // computeTime runs before display, so the first shown value is one second below
                // the initial split. For example, 1 day 2:03:04 ticks to 1 day 2:03:03, which
                // shows as 01, 02 and 03.
                computeTime();
                // Values below 10 get a leading zero, so 5 days shows as "05" followed by the day
                // unit. Seconds are counted but never displayed.
                if (mDays < 10L) {
                    newSellDay.setText("0" + mDays + "天");
                } else {
                    newSellDay.setText(mDays + "天");
                }
                if (mHours < 10L) {
                    newSellHour.setText("0" + mHours + "时");
                } else {
                    newSellHour.setText(mHours + "时");
                }
                if (mMinutes < 10L) {
                    newSellMinutes.setText("0" + mMinutes + "分");
                } else {
                    newSellMinutes.setText(mMinutes + "分");
                }
                //如果分，时，秒都是零，就一直调用请求商品接口刷新时间
                if (mHours == 0 && mMinutes == 0 && mSeconds == 0) {
                    newSellMinutes.setText("0" + mMinutes + "分");
                    newSellDay.setText("0" + mDays + "天");
                    newSellHour.setText("0" + mHours + "时");
                    getGoodsDetails();
                }

            }
        };
    };
    /**
     * Decrements the countdown by one second, borrowing from each larger unit when a field drops
     * below zero. For example, 1 day 0:00:00 becomes 0 days 23:59:59: seconds go to -1 and are
     * reset to 59, minutes go to -1 and are reset to 59, and hours go to -1 and are reset to 23
     * while days drop to 0.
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
                    //设置天数
                    mHours = 23;
                    mDays--;
                }
            }
        }
    }
}
