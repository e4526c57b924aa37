/*
 * Shows one product's detail page: a ViewPager with three child tabs (goods, details, reviews)
 * above a bottom bar of service, store, cart and buy actions. The product data, spec list and
 * seller id do not come from arguments; they arrive in a local broadcast, and the receiver that
 * handles it decides which bottom-bar layout is visible from the presale window and the stock.
 * onCreateView finds the views, attaches listeners and then registers five local receivers;
 * onDestroy unregisters those same five. The cart and buy buttons go through showProdPopWindow,
 * which either adds one unit straight to the cart or opens the spec popup with the most recently
 * received price.
 */
package com.alvovik.fragment.classify.details;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.data.brach.DataProdDetails;
import com.alvovik.model.data.brach.DataProdDetailsSpec;
import com.alvovik.model.newbrach.ProdSpecPrice;
import com.alvovik.net.NetHttpRequestManager;
import com.alvovik.utility.AppStateUtil;
import com.alvovik.utility.LoginDialogUtils;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.ShareUtil;
import com.alvovik.view.common.ClassifyItemsOrderChooseView;
import com.alvovik.view.prodDetailsView.ProdChooseSpecPopWin;
import com.alvovik.view.psts.PagerSlidingTabStrip;
import com.alvovik.view.psts.SlidingTabFragmentPagerAdapter;
import com.alvovik.view.psts.TabFragmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情主页
 */
public class ProductDetailsMainFragment extends BaseFragment {
    private View main;
    private View view;
    private ImageView ivBack, ivShare;
    private Context context;
    private ClassifyItemsOrderChooseView chooseItems;
    private LinearLayout llCSLayout, prodStoreLayout, prodShopCart;
    private LinearLayout joinShopingLayout, quicklyBuyLayout;
    private SlidingTabFragmentPagerAdapter adapter;
    private PagerSlidingTabStrip indicator;

    private ViewPager pager;
    /**
     * Seller id from the get_user_id broadcast; passed as "ru_id" to the store page and as the
     * peer id in the chat registration.
     */
    private String mUserId;
    private String goodsId;
    /**
     * Null until the get_user_id broadcast arrives; showProdPopWindow treats null and empty the
     * same way, as a product without specs.
     */
    private List<DataProdDetailsSpec> prodDetailsSpecList;
    /**
     * Set only by registerGetUserIdReceiver; showProdPopWindow and the presale click branch do
     * nothing while it is still null.
     */
    private DataProdDetails dataProdDetails;
    /**
     * Overwritten by each price broadcast and never cleared, so it keeps the last value received.
     */
    private ProdSpecPrice prodSpecPrice;
    private LinearLayout newSellLayout;
    private LinearLayout noProdLayout;
    private TextView newSellText;
    /**
     * The presale times are parsed from server strings with Long.parseLong and compared only
     * against each other; they are never compared with the device clock.
     */
    private long systemTimeLong;
    private long startTime, endTime;
    /**广播接收器：接收规格价格*/
    private BroadcastReceiver getProdPriceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getSerializableExtra returns null when the extra is absent, so a broadcast without
            // "prodSpec" clears the stored price.
            prodSpecPrice = (ProdSpecPrice) intent.getSerializableExtra("prodSpec");
        }
    };
    private TextView prodShopCartNumber;
    /**接受购物车个数广播接收器*/
    private BroadcastReceiver registerGetShopCartNumberReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The stored username defaults to "" when no user is logged in; both tests check for
            // that empty value, and in that case the count is left unchanged.
            String mUsername = PrefsUtil.getInstance("epinUser").getString("username", "");
            if (mUsername.equals("") || mUsername.isEmpty()) {
            } else {
                SessionUtil.refreshCartNumber(prodShopCartNumber);
            }
        }
    };

    //接受ru_id广播接收器
    private BroadcastReceiver registerGetUserIdReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each extra is replaced on every delivery; a missing extra sets its field to null.
            dataProdDetails = (DataProdDetails) intent.getSerializableExtra("dataProductDetail");
            prodDetailsSpecList = (List<DataProdDetailsSpec>) intent.getSerializableExtra("prodDetailsSpecList");
            mUserId=intent.getStringExtra("mUserId");
            // A presale product (act_id present) shows the presale bar in place of the add-to-cart
            // and buy buttons.
            if (dataProdDetails.getPresale() != null && dataProdDetails.getPresale().getAct_id() != null) {
                newSellLayout.setVisibility(View.VISIBLE);
                joinShopingLayout.setVisibility(View.GONE);
                quicklyBuyLayout.setVisibility(View.GONE);
                // If any of the three timestamps is missing, the presale label keeps its layout
                // text.
                if (dataProdDetails.getPresale().getNowtime() != null && dataProdDetails.getPresale().getStart_time() != null && dataProdDetails.getPresale().getEnd_time() != null) {
                    systemTimeLong = Long.parseLong(dataProdDetails.getPresale().getNowtime());
                    Log.w("gg","--------系统当前时间--------"+systemTimeLong);
                    startTime = Long.parseLong(dataProdDetails.getPresale().getStart_time());
                    endTime = Long.parseLong(dataProdDetails.getPresale().getEnd_time());
                    // Example: with now=150, start=200 and end=300 the label reads coming soon;
                    // with now=250 the stock check runs; with now=300 the sale counts as ended,
                    // because end is exclusive.
                    if (systemTimeLong < startTime) {
                        newSellText.setText("即将开始");
                    } else if (systemTimeLong < endTime) {
                        // A null or empty stock string leaves the label unchanged even inside the
                        // sale window.
                        if (dataProdDetails.getGoods_number() != null && !dataProdDetails.getGoods_number().equals("")) {
                            // Stock is compared as text, so only the exact string "0" counts as
                            // sold out.
                            if (dataProdDetails.getGoods_number().equals("0")) {
                                newSellText.setText("已抢完");
                                noProdLayout.setVisibility(View.GONE);
                            } else {
                                newSellText.setText("预约购买");
                                // The red background is set only in the open, in-stock case; the
                                // other cases keep the layout's background.
                                newSellLayout.setBackgroundResource(R.drawable.prod_details_shape_red);
                            }
                        }
                    } else {
                        newSellText.setText("预约已结束");
                        noProdLayout.setVisibility(View.GONE);
                    }
                }

            } else if (dataProdDetails.getGoods_number() != null && !dataProdDetails.getGoods_number().equals("")){
                if (dataProdDetails.getGoods_number().equals("0") && (dataProdDetails.getIsHas_attr() == 0 || prodDetailsSpecList == null || prodDetailsSpecList.size() <= 0)){
                    noProdLayout.setVisibility(View.VISIBLE);
                    joinShopingLayout.setVisibility(View.GONE);
                    quicklyBuyLayout.setVisibility(View.GONE);
                } else {
                    noProdLayout.setVisibility(View.GONE);
                    joinShopingLayout.setVisibility(View.VISIBLE);
                    quicklyBuyLayout.setVisibility(View.VISIBLE);
                }
            }
            if (registerGetUserIdReceiver != null) {
                // The receiver unregisters itself after its first delivery, so only the first
                // "com.alvovik.get_user_id" broadcast fills in the product data and seller id. Later
                // broadcasts are ignored until registerGetUserIdReceiver runs again from
                // onCreateView.
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(registerGetUserIdReceiver);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views must be found before the listeners are attached and before any receiver can
        // run, because every receiver writes to these views.
        this.context = getContext();
        view = inflater.inflate(R.layout.fragment_product_details, null);
        initView(view);
        initListener();
        // Each register method unregisters its receiver first, so when the view is recreated each
        // receiver stays registered only once.
        registerBoradcastReceiver();
        registerMoveDetailsReceiver();
        registerGetUserIdReceiver();
        registerGetShopCartNumberReceiver();
        registergetProdPriceBoradcastReceiver();
        return view;
    }

    /**
     * 获取控件
     *
     * @param view
     */
    private void initView(View view) {
        main = view.findViewById(R.id.main);
        ivBack = (ImageView) view.findViewById(R.id.iv_product_details_back);
        ivShare = (ImageView) view.findViewById(R.id.iv_prod_share_layout);
        chooseItems = (ClassifyItemsOrderChooseView) view.findViewById(R.id.choose_items);
        llCSLayout = (LinearLayout) view.findViewById(R.id.ll_customer_service_layout);
        prodShopCart = (LinearLayout) view.findViewById(R.id.rl_prod_shop_cart_layout);
        prodShopCartNumber = (TextView) view.findViewById(R.id.tv_cart_number);
        prodStoreLayout = (LinearLayout) view.findViewById(R.id.ll_my_store_layout);
        joinShopingLayout = (LinearLayout) view.findViewById(R.id.ll_prod_join_shopping_cart);
        quicklyBuyLayout = (LinearLayout) view.findViewById(R.id.ll_prod_quickly_buy);
        noProdLayout = (LinearLayout) view.findViewById(R.id.ll_no_my_prod_layout);
        newSellLayout = (LinearLayout) view.findViewById(R.id.ll_prod_new_sell_layout);
        newSellText = (TextView) view.findViewById(R.id.tv_prod_new_sell_text);
        Log.d("gg", "++++++++onCreateView+++++");
        // The list is a field that outlives the view, so it is cleared here; otherwise a second
        // onCreateView would add six tabs. The order of the tabs sets the pager indexes: 1 is
        // details and 2 is reviews, which the tab-switch receivers depend on.
        tabFragmentInfo.clear();
        tabFragmentInfo.add(new TabFragmentInfo("商品", new MyProductFragment()));
        tabFragmentInfo.add(new TabFragmentInfo("详情", new MyProductDetailsFragment()));
        tabFragmentInfo.add(new TabFragmentInfo("评价", new MyProductEvaluateFragment()));
        pager = (ViewPager) view.findViewById(R.id.viewPager);
        // The child fragment manager makes the tab fragments children of this fragment.
        adapter = new SlidingTabFragmentPagerAdapter(getChildFragmentManager(), tabFragmentInfo);
        pager.setAdapter(adapter);
        indicator = (PagerSlidingTabStrip) view.findViewById(R.id.ps_indicator);
        indicator.setViewPager(pager);
        chooseItems.initView(true, ivShare, this);
        // The badge is refreshed only when a username is stored, using the same empty-string test
        // as the cart-number receiver.
        String mUsername = PrefsUtil.getInstance("epinUser").getString("username", "");
        if (mUsername.equals("") || mUsername.isEmpty()) {
        } else {
            SessionUtil.refreshCartNumber(prodShopCartNumber);
        }
    }

    /**ViewPager对应的状态列表*/
    private ArrayList<TabFragmentInfo> tabFragmentInfo = new ArrayList<TabFragmentInfo>();
    /**
     * 添加监听器
     */
    public void initListener() {
        // Each view gets its own listener instance, and every instance dispatches on the clicked
        // view's id.
        ivBack.setOnClickListener(new onMyProdDetailsOnClickListener());
        ivShare.setOnClickListener(new onMyProdDetailsOnClickListener());
        llCSLayout.setOnClickListener(new onMyProdDetailsOnClickListener());
        prodStoreLayout.setOnClickListener(new onMyProdDetailsOnClickListener());
        prodShopCart.setOnClickListener(new onMyProdDetailsOnClickListener());
        joinShopingLayout.setOnClickListener(new onMyProdDetailsOnClickListener());
        quicklyBuyLayout.setOnClickListener(new onMyProdDetailsOnClickListener());
        newSellLayout.setOnClickListener(new onMyProdDetailsOnClickListener());
    }

    /**
     * 详情界面的监听者
     */
    private final class onMyProdDetailsOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_product_details_back:
                    popStack();
                    break;
                case R.id.iv_prod_share_layout:
                    ShareUtil.share(context, dataProdDetails);
                    break;
                case R.id.ll_customer_service_layout:
                    // The username decides the login state; a guest is sent to login, and a
                    // logged-in user registers a chat with their own uid and the seller id
                    // mUserId.
                    String usertoken = PrefsUtil.getInstance("epinUser").getString("username", "");
                    if (usertoken.equals("") || usertoken.isEmpty()) {
                        launch(true, FragmentClasses.loginFragment);
                    } else {
                        // The seller id may still be null if the get_user_id broadcast has not
                        // arrived yet.
                        NetHttpRequestManager.rgistIm(PrefsUtil.getInstance("epinUser").getString("uid", ""), mUserId);
                    }
                    break;
                case R.id.ll_my_store_layout:
                    launch(true, FragmentClasses.storeFragment);
                    // The seller id is put under "ru_id" after the launch call.
                    put("ru_id", mUserId);
                    break;
                case R.id.rl_prod_shop_cart_layout:
                    launch(true, FragmentClasses.cartFragment);
                    break;
                case R.id.ll_prod_join_shopping_cart:
                    // true means add to cart; false means buy now, which also opens the cart for a
                    // product without specs.
                    showProdPopWindow(true);
                    break;
                case R.id.ll_prod_quickly_buy:
                    showProdPopWindow(false);
                    break;
                case R.id.ll_prod_new_sell_layout:
                    // The presale window is worked out again at click time from the broadcast's
                    // nowtime, so the click follows the same state as the label; that time stays
                    // fixed while the fragment is open.
                    if (dataProdDetails != null && dataProdDetails.getPresale() != null && dataProdDetails.getPresale().getAct_id() != null && dataProdDetails.getPresale().getNowtime() != null && dataProdDetails.getPresale().getStart_time() != null && dataProdDetails.getPresale().getEnd_time() != null) {
                        systemTimeLong = Long.parseLong(dataProdDetails.getPresale().getNowtime());
                        Log.w("gg","--------系统当前时间--------"+systemTimeLong);
                        startTime = Long.parseLong(dataProdDetails.getPresale().getStart_time());
                        endTime = Long.parseLong(dataProdDetails.getPresale().getEnd_time());
                        if (systemTimeLong < startTime) {
                            // Once it is made unclickable, later taps on the presale bar never
                            // reach this listener.
                            newSellLayout.setClickable(false);
                        } else if (systemTimeLong < endTime) {
                            if (dataProdDetails.getGoods_number() != null && !dataProdDetails.getGoods_number().equals("")){
                                if (dataProdDetails.getGoods_number().equals("0")) {
                                    newSellLayout.setClickable(false);
                                } else {
                                    // Buy mode is used, and the bar stays clickable so the popup
                                    // can be opened again.
                                    showProdPopWindow(false);
                                    newSellLayout.setClickable(true);
                                }
                            }
                        } else {
                            newSellLayout.setClickable(false);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Routes a cart or buy action. Products with specs always go to the spec popup. Products
     * without specs need a login; presale ones still use the popup, and the rest add one unit
     * directly.
     */
    private void showProdPopWindow(boolean boo) {
        // Nothing happens before the product data broadcast has arrived.
        if (dataProdDetails == null) {
            return;
        }
        if (dataProdDetails.getIsHas_attr() == 0 || prodDetailsSpecList == null || prodDetailsSpecList.size() <= 0) {
            String mUsername = PrefsUtil.getInstance("epinUser").getString("username", "");
            if (mUsername.equals("") || mUsername.isEmpty()) {
                // A guest sees a login prompt and nothing is added.
                LoginDialogUtils.showLoginDialog(this, context, "请先登录...");
            } else {
                if (dataProdDetails.getPresale() != null && dataProdDetails.getPresale().getAct_id() != null) {
                    showSpecPopWindow(boo);
                } else {
                    // The quantity is fixed at "1"; in buy mode the cart is opened after the item
                    // is added.
                    SessionUtil.addToCart(dataProdDetails.getGoods_id(), "1", null, "", "");
                    if (!boo) {
                        launch(true, FragmentClasses.cartFragment);
                    }
                }
            }
        } else {
            showSpecPopWindow(boo);
        }
    }

    private void showSpecPopWindow(boolean boo) {
        // prodSpecPrice is null until a "com.alvovik.get.prod_price" broadcast arrives. The popup
        // gets whatever was received last.
        ProdChooseSpecPopWin prodChooseSpecPopWin = new ProdChooseSpecPopWin(this, context, dataProdDetails, prodDetailsSpecList, prodSpecPrice, boo);
        // The popup is anchored to a view found in the activity layout, not in this fragment's
        // view, and slides in from the bottom.
        prodChooseSpecPopWin.showAtLocation((View) getActivity().findViewById(R.id.product_details_spec_choose), Gravity.BOTTOM, 0, 0);
        // The return value is discarded here; the next line logs it.
        prodChooseSpecPopWin.isShowing();
        Log.d("---------kk-------", "++++++++++" + prodChooseSpecPopWin.isShowing() + "1111");
    }

    /**
     * 设置对应广播接收者
     * 切换界面的广播来接收评价的信息
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter admits only this action, so the check always passes; index 2 is the
            // reviews tab set up in initView.
            if (action.equals("com.alvovik.lunch_eval")) {
                pager.setCurrentItem(2);
            }
        }
    };

    /**
     * 详情界面切换的广播
     */
    private BroadcastReceiver showDetailsBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Index 1 is the details tab, following the tab order in initView.
            if (action.equals("com.alvovik.lunch_details")) {
                pager.setCurrentItem(1);
            }
        }
    };

    /**
     * 注册切换到评价界面的广播
     */
    public void registerBoradcastReceiver() {
        // The field is always set, so the check passes; unregistering a receiver that is not
        // registered does nothing in LocalBroadcastManager, so this call is harmless on first use.
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(mBroadcastReceiver);
        }
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(mBroadcastReceiver, new IntentFilter("com.alvovik.lunch_eval"));
    }

    /**
     * 接受详情界面切换的广播
     */
    public void registerMoveDetailsReceiver() {
        if (showDetailsBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(showDetailsBroadcastReceiver);
        }
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(showDetailsBroadcastReceiver, new IntentFilter("com.alvovik.lunch_details"));
    }

    /**
     * Registered again on each onCreateView, because the receiver removes itself after handling
     * its first broadcast.
     */
    public void registerGetUserIdReceiver() {
        if (registerGetUserIdReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(registerGetUserIdReceiver);
        }
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(registerGetUserIdReceiver, new IntentFilter("com.alvovik.get_user_id"));
    }

    /**
     * 更新购物车个数广播
     */
    public void registerGetShopCartNumberReceiver() {
        if (registerGetShopCartNumberReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(registerGetShopCartNumberReceiver);
        }
        // Each delivery re-reads the login state before refreshing the badge.
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(registerGetShopCartNumberReceiver, new IntentFilter("com.alvovik.get_cart_number"));
    }

    private void registergetProdPriceBoradcastReceiver() {
        if (getProdPriceBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(getProdPriceBroadcastReceiver);
        }
        // Registered last, so a price can arrive before or after the product data;
        // showSpecPopWindow uses whichever price arrived last.
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(getProdPriceBroadcastReceiver, new IntentFilter("com.alvovik.get.prod_price"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(mBroadcastReceiver);
        }
        if (registerGetUserIdReceiver != null) {
            // The get_user_id receiver may already have removed itself; unregistering it again has
            // no effect.
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(registerGetUserIdReceiver);
        }
        if (showDetailsBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(showDetailsBroadcastReceiver);
        }
        if (registerGetShopCartNumberReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(registerGetShopCartNumberReceiver);
        }
        if (getProdPriceBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(getProdPriceBroadcastReceiver);
        }
        // The cast gives the null argument the type String when the call is resolved.
        AppStateUtil.setState((String) null);
    }
}
