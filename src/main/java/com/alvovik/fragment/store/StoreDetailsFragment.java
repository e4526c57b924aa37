/*
 * Shows one store's details from the DataStore passed in under "storedetails". The screen has a
 * follow button that toggles between states, a call action and a customer-service chat action.
 * onCreateView reads the arguments and the saved username, then runs initView, initData and
 * initListener in that order. initView finds the views and sets the follow button from
 * gaze_status, initData fills the views from the DataStore, and initListener routes four clickable
 * views to the shared onClickListener. Following and chat both need a non-empty saved username;
 * without one, the login fragment is launched.
 */
package com.alvovik.fragment.store;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.data.brach.DataStore;
import com.alvovik.net.NetHttpRequestManager;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.HeaderTopView;

public class StoreDetailsFragment extends BaseFragment {

    private LinearLayout storeLayout;
    private ImageView storePic;
    private TextView storeName;
    private TextView storeCollect;
    private TextView storeCollectNum;
    private TextView storeAllProd;
    private TextView storeNewProd;
    private TextView storePromoteProd;
    private RelativeLayout storeCuService;
    private RelativeLayout storeShowCode;
    private RelativeLayout storePhoneCall;
    private TextView storePhoneNum;
    private TextView storeDetailsDesc;
    private TextView storeDetailsName;
    private TextView storeDetailsStartTime;
    private TextView storeDetailsAddress;


    private DataStore dataStore;//用来接收“传送过来的”实体数据
    /**
     * True when the next tap on the follow button should follow the store, false when it should
     * unfollow. The click handler flips it after each toggle.
     */
    private boolean isOrNotCollect;//用来判断是否收藏此店铺
    private Context context;
    private HeaderTopView headerTopView;
    /**
     * Read only at creation. The click handler reads preferences again itself, so a login made
     * after this screen opened still takes effect there.
     */
    String username;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 使用get方法获取Activity"传送过来的"实体数据
        dataStore = (DataStore) get("storedetails");
        // This starting value stays only when gaze_status is null or empty; otherwise initView
        // replaces it.
        isOrNotCollect = (Boolean) get("isCollect");
        username = PrefsUtil.getInstance("epinUser").getString("username", "");
        // Must be set before initView, which inflates the layout with this context.
        context = getContext();
        View view = initView();
        // Runs after initView because it writes into views that initView looks up, including
        // headerTopView.
        initData();
        initListener();
        return view;
    }

    private View initView() {
        View view = View.inflate(context, R.layout.fragment_store_details, null);
        //  find view
        headerTopView = (HeaderTopView) view.findViewById(R.id.header_top);
        storeLayout = (LinearLayout) view.findViewById(R.id.ll_my_store);
        storePic = (ImageView) view.findViewById(R.id.iv_store_pic);
        storeName = (TextView) view.findViewById(R.id.tv_store_name);
        storeCollectNum = (TextView) view.findViewById(R.id.tv_store_collect);
        storeCollect = (TextView) view.findViewById(R.id.tv_store_click_collect);
        storeAllProd = (TextView) view.findViewById(R.id.tv_my_store_all_prod);
        storeNewProd = (TextView) view.findViewById(R.id.tv_my_store_new_prod);
        storePromoteProd = (TextView) view.findViewById(R.id.tv_my_store_promote_prod);
        storeCuService = (RelativeLayout) view.findViewById(R.id.rl_store_details_custom_service);
        storeShowCode = (RelativeLayout) view.findViewById(R.id.rl_store_details_show_code);
        storePhoneCall = (RelativeLayout) view.findViewById(R.id.rl_store_details_phone_call);
        storePhoneNum = (TextView) view.findViewById(R.id.tv_store_details_phone_number);
        storeDetailsDesc = (TextView) view.findViewById(R.id.tv_store_details_desc);
        storeDetailsName = (TextView) view.findViewById(R.id.tv_store_details_name);
        storeDetailsStartTime = (TextView) view.findViewById(R.id.tv_store_details_start_time);
        storeDetailsAddress = (TextView) view.findViewById(R.id.tv_store_details_address);

        storeLayout.setVisibility(View.VISIBLE);
        storeCollect.setVisibility(View.VISIBLE);
        //是否收藏判断
        if (dataStore.getGaze_status() != null && !dataStore.getGaze_status().equals("")) {
            if (!dataStore.getGaze_status().equals("0")) {
                storeCollect.setText("已关注");
                storeCollect.setTextColor(getContext().getResources().getColor(R.color.white));
                storeCollect.setBackgroundResource(R.drawable.store_collect_shape);
                isOrNotCollect = false;
            } else {
                storeCollect.setText("关注");
                storeCollect.setBackgroundResource(R.drawable.store_uncollect_shape);
                storeCollect.setTextColor(getResources().getColor(R.color.ec5151));
                isOrNotCollect = true;
            }
        }
        //listener
        headerTopView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });
        return view;
    }

    private void initData() {
        //set title
        headerTopView.initView(dataStore.getShop_name(), null, true);
        // 设置店铺logo
        ImageLoader2.loadImage(storePic, dataStore.getShop_logo(), R.mipmap.product_icon);
        // 设置店铺名
        storeName.setText(dataStore.getShop_name());
        // The follower count is concatenated in front of the label; a count of 12 gives "12人关注".
        storeCollectNum.setText(dataStore.getCount_gaze() + "人关注");
        storeAllProd.setText(dataStore.getCount_goods());
        storeNewProd.setText(dataStore.getCount_goods_new());
        storePromoteProd.setText(dataStore.getCount_goods_promote());
        storeDetailsDesc.setText(dataStore.getShop_desc());
        storePhoneNum.setText(dataStore.getShop_tel());
        storeDetailsName.setText(dataStore.getShop_name());
        storeDetailsStartTime.setText(dataStore.getShop_start());
        storeDetailsAddress.setText(dataStore.getShop_address());
    }

    private void initListener() {
        storeCollect.setOnClickListener(onClickListener);
        storeCuService.setOnClickListener(onClickListener);
        storeShowCode.setOnClickListener(onClickListener);
        storePhoneCall.setOnClickListener(onClickListener);
    }

    /**
     * 店铺页面点击事件（关注、电话、客服）
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches on the id of the clicked view; ids with no case fall to default and do
            // nothing.
            switch (v.getId()) {
                case R.id.tv_store_click_collect:
                    String s = PrefsUtil.getInstance("epinUser").getString("username", "");
                    // An empty username is taken to mean the user is not logged in. The tap then
                    // opens login and leaves isOrNotCollect unchanged.
                    if (s.equals("") || s.isEmpty()) {
                        launch(true, BaseFragment.FragmentClasses.loginFragment);
                    } else {
                        // The current flag is passed to SessionUtil.toggleCollect together with
                        // the store id and the button and count views.
                        if (isOrNotCollect) {
                            //关注店铺
                            SessionUtil.toggleCollect(dataStore.getRu_id(), storeCollect, storeCollectNum, isOrNotCollect);
                        } else {
                            //取消关注店铺
                            SessionUtil.toggleCollect(dataStore.getRu_id(), storeCollect, storeCollectNum, isOrNotCollect);
                        }
                        // Flipped locally after the toggle call. For example, true becomes false,
                        // so the next tap passes false.
                        isOrNotCollect = isOrNotCollect ? false : true;
                    }
                    break;
                case R.id.rl_store_details_phone_call:
                    // Only a null number leads to the toast; an empty string still reaches call().
                    if (dataStore.getShop_tel() != null) {
                        //拨打电话
                        call(dataStore.getShop_tel());
                    } else {
                        ToastUtils.showToast(context, "没有店铺电话");
                    }
                    break;
                case R.id.rl_store_details_custom_service:
                    String username = PrefsUtil.getInstance("epinUser").getString("username", "");
                    if (username.equals("") || username.isEmpty()) {
                        launch(true, BaseFragment.FragmentClasses.loginFragment);
                    } else {
                        // Chat is started with the saved "uid" and the store's ru_id; a missing
                        // uid arrives as an empty string.
                        NetHttpRequestManager.rgistIm(PrefsUtil.getInstance("epinUser").getString("uid", ""), dataStore.getRu_id());
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 拨打店铺电话
     */
    private void call(String phoneNum) {
        // ACTION_CALL dials at once instead of opening the dialer. It needs the CALL_PHONE
        // permission, and without it the dialer opens with the number filled in.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        try {
            startActivity(intent);
        } catch (SecurityException e) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum)));
        }
    }
}
