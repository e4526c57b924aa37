/*
 * Hosts a four-page pager (home, classify, cart, personal) under a bottom tab bar, and keeps the
 * selected page and the highlighted tab in step. Tab clicks go through onClick and loadChild, and
 * local broadcasts call setCurrentItem directly. Either way, the pager's PageChangeListener then
 * records mCurrent and repaints the tab bar through setBottomMark. The cart and personal tabs need
 * a stored username; without one, onClick opens login, and the login_success receiver later
 * selects the page named by the "checkindex" extra. Six receivers are registered in onCreateView
 * and unregistered in onDestroy.
 */
package com.alvovik.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.view.common.CustomViewPager;
import com.alvovik.view.common.LazyViewPager;

/**
 * 底部tabfragment
 */
public class MainFragment3 extends BaseFragment implements View.OnClickListener {

    /**
     * Page indices into Factory and the pager, so their order must match the Factory array: 0
     * home, 1 classify, 2 cart, 3 personal.
     */
    public static final int HOME_FRAGMENT = 0;
    public static final int CLASSIFY_FRAGMENT = 1;
    public static final int CART_FRAGMENT = 2;
    public static final int BOTTOM_USER = 3;
    private View mRootView;
    private CustomViewPager mPager;
    private MyFragmentPagerAdapter mAdapter;
    /**
     * Tab icons whose background drawables setBottomMark swaps between the plain and the selected
     * image.
     */
    private ImageView mBottomHomeIv;
    private ImageView mBottomClassify;
    private ImageView mBottomCart;
    private ImageView mBottomUserIv;
    /**
     * Tab labels that setBottomMark colours, one highlighted and three in the normal colour.
     */
    private TextView mBottomTvhome;
    private TextView mBottomTvclassify;
    private TextView mBottomTvcart;
    private TextView mBottomTvpersonal;
    private TextView mBottomTvSearch;
    private ImageView mBottomSearch;

    /**
     * Clickable tab containers; onClick identifies the tab by the view ID of one of these four
     * layouts.
     */
    private LinearLayout homeLayout;
    private LinearLayout classifyLayout;
    private LinearLayout cartLayout;
    private LinearLayout personalLayout;
    private LinearLayout searchLayout;
    /**
     * Cart count badge, filled by SessionUtil.updateCartNum and hidden by the "cartNum" login
     * broadcast.
     */
    private TextView cart_numView;
    private Resources resources;

    /**
     * The page fragments are built once, when this fragment is constructed, and each receives this
     * instance; the adapter hands out these same objects rather than creating new ones.
     */
    private final Fragment[] Factory = {HomeFragment2.newInstance(this), ClassifyFragment.newInstance(this), CartFragment.newInstance(this,false),
            PersonalFragment.newInstance(this)};

    /**
     * Index of the selected page, written by loadChild and onPageSelected and read back when the
     * pager finishes restoring.
     */
    private int mCurrent = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout parameters from the XML are not resolved against
        // the container.
        mRootView = inflater.inflate(R.layout.fragment_main3, null, false);
        initView(mRootView);
        initBottom(mRootView);
        // On a fresh instance mCurrent is already 0, so loadChild sees no change and does nothing
        // here.
        loadChild(mCurrent);
        // Each register method unregisters its receiver first, so a second onCreateView on the
        // same instance does not leave duplicate registrations.
        registBroadCast();
        registBroadCastBack();
        registJumpCartBroadCast();
        registJumpClassifyBroadCast();
        registJumpPersonBroadCast();
        registCartNumBroadcast();
        return mRootView;
    }

    private void initView(View rootView) {
        mPager = (CustomViewPager) rootView.findViewById(R.id.owner_custom_pager);
        FragmentManager fm = getChildFragmentManager();
        // The adapter is kept across view re-creation, so the same adapter and its Factory
        // fragments are reattached to the new pager.
        if (mAdapter == null) {
            mAdapter = new MyFragmentPagerAdapter(fm);
        }
        mPager.setAdapter(mAdapter);

        mPager.setOnPageChangeListener(new PageChangeListener());
        mPager.setCurrentItem(mCurrent);

        // After the pager restores its state, the page and the tab highlight are forced back to
        // mCurrent, so the bar cannot disagree with the page shown.
        mPager.setOnRestoreListener(new CustomViewPager.RestoreListener() {

            @Override
            public void onResotreFinish() {
                Log.w("gg", "------onResotreFinish------");
                mPager.setCurrentItem(mCurrent);
                setBottomMark(mCurrent);
            }
        });
    }

    private void initBottom(View rootView) {

        homeLayout = (LinearLayout) rootView.findViewById(R.id.ll_home_layout);
        classifyLayout = (LinearLayout) rootView.findViewById(R.id.ll_classify_layout);
        cartLayout = (LinearLayout) rootView.findViewById(R.id.ll_cart_layout);
        personalLayout = (LinearLayout) rootView.findViewById(R.id.ll_personal_layout);

        mBottomHomeIv = (ImageView) rootView.findViewById(R.id.rb_home);
        mBottomClassify = (ImageView) rootView.findViewById(R.id.rb_classify);
        mBottomCart = (ImageView) rootView.findViewById(R.id.rb_cart);
        mBottomUserIv = (ImageView) rootView.findViewById(R.id.rb_personal);
        cart_numView = (TextView) rootView.findViewById(R.id.cart_num);

        mBottomTvhome = (TextView) rootView.findViewById(R.id.tv_home);
        mBottomTvclassify = (TextView) rootView.findViewById(R.id.tv_classify);
        mBottomTvcart = (TextView) rootView.findViewById(R.id.tv_cart);
        mBottomTvpersonal = (TextView) rootView.findViewById(R.id.tv_personal);

        homeLayout.setOnClickListener(this);
        classifyLayout.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        personalLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 如果当前不为首页,返回首页
     */
    private void interceptBackAction() {
        // The view must be focusable in touch mode and hold focus, or key events never reach this
        // listener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                // Only the key-up of BACK is handled. It returns true, consuming the key, only
                // when it moved the pager to home; on the home page it returns false so the host
                // handles back.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mPager.getCurrentItem() != 0) {
                        mPager.setCurrentItem(0);
                        flag = true;
                    }
                } else {
                    flag = false;
                }
                return flag;
            }
        });
    }

    /**
     * Changes page only when the target differs from mCurrent. For example, on home, a cart click
     * gives id 2, mCurrent becomes 2 and setCurrentItem(2) fires onPageSelected(2). Clicking home
     * while on home does nothing.
     */
    private void loadChild(int id) {
        if (mPager != null && mCurrent != id) {
            mCurrent = id;
            mPager.setCurrentItem(mCurrent);
        }
    }

    /**
     * Every case sets all four icons and all four label colours, so exactly one tab is highlighted
     * whatever was shown before. Any id outside 0 to 3 leaves the bar unchanged.
     */
    private void setBottomMark(int id) {
        // Resources come from the activity returned by BaseActivity.getActivity(), not from this
        // fragment's own context.
        resources = BaseActivity.getActivity().getResources();
        switch (id) {
            case HOME_FRAGMENT:
                mBottomHomeIv.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_shouyeselect));
                mBottomClassify.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_fenlei));
                mBottomCart.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_gouwuche));
                mBottomUserIv.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_me));

                mBottomTvhome.setTextColor(resources.getColor(R.color.be2b31));

                mBottomTvclassify.setTextColor(resources.getColor(R.color._404040));
                mBottomTvcart.setTextColor(resources.getColor(R.color._404040));
                mBottomTvpersonal.setTextColor(resources.getColor(R.color._404040));
                break;
            case CLASSIFY_FRAGMENT:
                mBottomHomeIv.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_shouye));
                mBottomClassify.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_fenleiselect));
                mBottomCart.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_gouwuche));
                mBottomUserIv.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_me));

                mBottomTvhome.setTextColor(resources.getColor(R.color._404040));
                mBottomTvclassify.setTextColor(resources.getColor(R.color.be2b31));
                mBottomTvcart.setTextColor(resources.getColor(R.color._404040));
                mBottomTvpersonal.setTextColor(resources.getColor(R.color._404040));
                break;
            case CART_FRAGMENT:
                mBottomHomeIv.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_shouye));
                mBottomClassify.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_fenlei));
                mBottomCart.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_gouwucheselect));
                mBottomUserIv.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_me));

                mBottomTvhome.setTextColor(resources.getColor(R.color._404040));
                mBottomTvclassify.setTextColor(resources.getColor(R.color._404040));
                mBottomTvcart.setTextColor(resources.getColor(R.color.be2b31));
                mBottomTvpersonal.setTextColor(resources.getColor(R.color._404040));

                break;
            case BOTTOM_USER:
                mBottomHomeIv.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_shouye));
                mBottomClassify.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_fenlei));
                mBottomCart.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_gouwuche));
                mBottomUserIv.setBackgroundDrawable(resources.getDrawable(R.drawable.icon_meselect));

                mBottomTvhome.setTextColor(resources.getColor(R.color._404040));
                mBottomTvclassify.setTextColor(resources.getColor(R.color._404040));
                mBottomTvcart.setTextColor(resources.getColor(R.color._404040));
                mBottomTvpersonal.setTextColor(resources.getColor(R.color.be2b31));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = -1;
        int viewId = v.getId();
        if (viewId == R.id.ll_home_layout) {
            id = HOME_FRAGMENT;
        } else if (viewId == R.id.ll_classify_layout) {
            id = CLASSIFY_FRAGMENT;
        } else if (viewId == R.id.ll_cart_layout) {
            // No stored username means the user is not logged in: the tab is not selected, and
            // login is opened with "rb_cart" under "radio_id". The login_success receiver
            // recognises that same string in "checkindex".
            if (StringUtil.isEmpty((CharSequence) PrefsUtil.getInstance("epinUser").getString("username", ""))) {
                put("radio_id", "rb_cart");
                launch(true, BaseFragment.FragmentClasses.loginFragment);
                return;
            }
            id = CART_FRAGMENT;
        } else if (viewId == R.id.ll_personal_layout) {
            // Same login gate as the cart tab, with "rb_personal" as the value passed on.
            if (StringUtil.isEmpty((CharSequence) PrefsUtil.getInstance("epinUser").getString("username", ""))) {
                //透传参数到登录界面，代表登录成功后要跳转的页面
                put("radio_id", "rb_personal");
                launch(true, BaseFragment.FragmentClasses.loginFragment);
                return;
            }
            id = BOTTOM_USER;
        }
        loadChild(id);
    }

    /*************************************注册广播***************************************/
    /**
     * 登录注册后成功后广播
     */
    public void registBroadCast() {
        // Unregistering before registering keeps this receiver registered at most once with the
        // local broadcast manager.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(
                    broadcastReceiver);
        }
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(
                broadcastReceiver, new IntentFilter("com.alvovik.login_success"));
    }

    /**
     * 监听登录成功后广播
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Maps the "checkindex" extra to a page. "0" and "ordersuccess" go to home, "cartNum"
            // goes to home and hides the cart badge, "rb_cart" goes to the cart and "rb_personal"
            // to the personal page. Any other value, or an empty one, changes nothing.
            if (intent != null) {
                Bundle extras = intent.getExtras();
                String radio_id = extras.getString("checkindex");
                if (StringUtil.isNotEmpty(radio_id) && radio_id.equals("0")) {
                    loadChild(HOME_FRAGMENT);
                } else if (StringUtil.isNotEmpty(radio_id) && radio_id.equals("cartNum")) {
                    loadChild(HOME_FRAGMENT);
                    cart_numView.setVisibility(View.GONE);
                } else if (StringUtil.isNotEmpty(radio_id) && radio_id.equals("rb_cart")) {
                    loadChild(CART_FRAGMENT);
                } else if (StringUtil.isNotEmpty(radio_id) && radio_id.equals("rb_personal")) {
                    loadChild(BOTTOM_USER);
                } else if (StringUtil.isNotEmpty(radio_id) && radio_id.equals("ordersuccess")) {
                    loadChild(HOME_FRAGMENT);
                }
            }
        }
    };

    /**
     * Registers the receiver for "com.alvovik.change_back_home", with the same unregister-first
     * step as the others.
     */
    public void registBroadCastBack() {
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(
                    mBroadcastReceiver);
        }
        LocalBroadcastManager.getInstance(BaseActivity.getActivity())
                .registerReceiver(mBroadcastReceiver,
                        new IntentFilter("com.alvovik.change_back_home"));
    }

    /**
     * 返回首页广播
     */
    public BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Calls the pager directly rather than loadChild; mCurrent and the tab bar are then
            // updated by onPageSelected.
            mPager.setCurrentItem(HOME_FRAGMENT);
        }
    };

    /**
     * 跳转购物车界面广播
     */
    public void registJumpCartBroadCast() {
        // Registers the receiver for "com.alvovik.jump_cart_fragment" once.
        if (jumpBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(
                    jumpBroadcastReceiver);
        }
        LocalBroadcastManager.getInstance(BaseActivity.getActivity())
                .registerReceiver(jumpBroadcastReceiver,
                        new IntentFilter("com.alvovik.jump_cart_fragment"));
    }

    public BroadcastReceiver jumpBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Index 2 is CART_FRAGMENT. There is no login check here, unlike the cart tab click in
            // onClick.
            mPager.setCurrentItem(2);
        }
    };

    /**
     * 跳转分类界面广播
     */
    public void registJumpClassifyBroadCast() {
        // Registers the receiver for "com.alvovik.jump_classify_fragment" once.
        if (jumpClassifyBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(
                    jumpClassifyBroadcastReceiver);
        }
        LocalBroadcastManager.getInstance(BaseActivity.getActivity())
                .registerReceiver(jumpClassifyBroadcastReceiver,
                        new IntentFilter("com.alvovik.jump_classify_fragment"));
    }

    public BroadcastReceiver jumpClassifyBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Index 1 is CLASSIFY_FRAGMENT; the tab bar follows through onPageSelected.
            mPager.setCurrentItem(1);
        }
    };

    /**
     * 购物车数量角标广播
     */
    public void registCartNumBroadcast() {
        // Registers the receiver for "com.alvovik.cart_num" once.
        if (CartNumBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(
                    CartNumBroadcastReceiver);
        }
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(
                CartNumBroadcastReceiver, new IntentFilter("com.alvovik.cart_num"));
    }

    public BroadcastReceiver CartNumBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the same "epinUser" preference and "username" key that onClick uses as its
            // login test.
            String uid = PrefsUtil.getInstance("epinUser").getString("username", "");
            // only logged-in users get a cart badge
            if (!uid.equals("") && !uid.isEmpty()) {
                // The badge view is handed to SessionUtil, which sets its content.
                SessionUtil.updateCartNum(cart_numView);
            }
        }
    };

    /**
     * 跳转个人中心界面广播
     */
    public void registJumpPersonBroadCast() {
        // Registers the receiver for "com.alvovik.jump_person_fragment" once.
        if (jumpPersonBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(
                    jumpPersonBroadcastReceiver);
        }
        LocalBroadcastManager.getInstance(BaseActivity.getActivity())
                .registerReceiver(jumpPersonBroadcastReceiver,
                        new IntentFilter("com.alvovik.jump_person_fragment"));
    }

    public BroadcastReceiver jumpPersonBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Index 3 is BOTTOM_USER, selected without the login check that onClick applies.
            mPager.setCurrentItem(3);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All six receivers registered in onCreateView are removed here, not in onDestroyView, so
        // they stay registered while the view is torn down and rebuilt.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(
                    broadcastReceiver);
        }
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(
                    mBroadcastReceiver);
        }
        if (jumpBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(
                    jumpBroadcastReceiver);
        }
        if (jumpClassifyBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(
                    jumpClassifyBroadcastReceiver);
        }
        if (jumpPersonBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(
                    jumpPersonBroadcastReceiver);
        }
        if (CartNumBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(
                    CartNumBroadcastReceiver);
        }
    }

    /**
     * Serves the fixed Factory fragments through the child fragment manager, with custom rules for
     * which pages may be destroyed.
     */
    private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages 0 and 1 (home and classify) are never passed to the superclass, so they are
            // not removed when the pager drops them. Only cart and personal go through normal
            // destruction and state saving.
            if (position != 0 && position !=1) {
                super.destroyItem(container, position, object);
            }
        }

        @Override
        public int getCount() {
            // Four pages, one per Factory entry; the constants above must stay within this count.
            return Factory.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for the position, so state held in those objects
            // persists across page switches.
            return Factory[position];
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page count as changed whenever notifyDataSetChanged is
            // called, so the pager re-instantiates all pages.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    /**
     * Only page selection is acted on, so any change made through the pager, whether from a click,
     * a broadcast or a restore, updates mCurrent and the tab highlight in the same place.
     */
    public class PageChangeListener implements LazyViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int id) {
            // mCurrent is set before the bar is repainted, so that a later loadChild with the same
            // id is treated as a no-op.
            mCurrent = id;
            setBottomMark(id);
        }
    }

}
