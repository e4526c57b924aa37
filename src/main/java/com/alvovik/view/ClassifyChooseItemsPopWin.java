/*
 * Shows a small fixed-size menu popup with five entries: home, classify, cart, personal and share.
 * The constructor inflates the menu layout, gives each entry its own instance of the inner click
 * listener, and sizes the popup with DensityUtils.dp2px. The listener reads the popup's fragment
 * and product fields. Every entry except share calls backFirst on the fragment and then either
 * posts a local broadcast or launches login. The share entry only hands the stored product details
 * to ShareUtil.
 */
package com.alvovik.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.data.brach.DataProdDetails;
import com.alvovik.utility.DensityUtils;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.ShareUtil;
import com.alvovik.utility.StringUtil;

public class ClassifyChooseItemsPopWin extends PopupWindow {

    Context context;
    private LinearLayout homeLayout;
    private LinearLayout classifyLayout;
    private LinearLayout cartLayout;
    private LinearLayout personalLayout;
    private LinearLayout shareLayout;

    private BaseFragment baseFragment;

    private DataProdDetails dataProdDetails;

    /**
     * baseFragment is used by every entry except share, and dataProdDetails is read only when
     * share is tapped.
     */
    public ClassifyChooseItemsPopWin(Context context, BaseFragment baseFragment, DataProdDetails dataProdDetails) {
        this.context = context;
        this.baseFragment = baseFragment;
        this.dataProdDetails = dataProdDetails;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.include_choose_list_view, null);

        homeLayout = (LinearLayout)view.findViewById(R.id.ll_choose_home_layout);
        classifyLayout = (LinearLayout)view.findViewById(R.id.ll_choose_classify_layout);
        cartLayout = (LinearLayout)view.findViewById(R.id.ll_choose_cart_layout);
        personalLayout = (LinearLayout)view.findViewById(R.id.ll_choose_personal_layout);
        shareLayout = (LinearLayout)view.findViewById(R.id.ll_choose_share_layout);

        homeLayout.setOnClickListener(new onClassifyItemsOnClickListener());
        classifyLayout.setOnClickListener(new onClassifyItemsOnClickListener());
        cartLayout.setOnClickListener(new onClassifyItemsOnClickListener());
        personalLayout.setOnClickListener(new onClassifyItemsOnClickListener());
        shareLayout.setOnClickListener(new onClassifyItemsOnClickListener());

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        setContentView(view);

        setWidth(DensityUtils.dp2px(context, 120.0f));
        setHeight(DensityUtils.dp2px(context, 180.0f));
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

        // A focusable, outside-touchable popup with a background drawable closes on a touch
        // outside it or on the back key.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    /**
     * Handler used by all five entries; it dismisses the popup before acting, so the menu is gone
     * even when the action opens another screen.
     */
    class onClassifyItemsOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            dismiss();
            // Chooses the action by the clicked view's id; an id outside the five entries does
            // nothing beyond the dismiss.
            switch (view.getId()){
                case R.id.ll_choose_home_layout:
                    baseFragment.backFirst();
                    Intent changeBackHomeIntent = new Intent();
                    changeBackHomeIntent.setAction("com.alvovik.change_back_home");
                    // LocalBroadcastManager delivers only to receivers registered with it inside
                    // this app process; with none registered for change_back_home, the tap just
                    // unwinds the fragment.
                    LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(changeBackHomeIntent);
                    break;
                case R.id.ll_choose_classify_layout:
                    baseFragment.backFirst();
                    Intent jumpClassifyFragmentIntent = new Intent();
                    jumpClassifyFragmentIntent.setAction("com.alvovik.jump_classify_fragment");
                    LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(jumpClassifyFragmentIntent);
                    break;
                case R.id.ll_choose_cart_layout:
                    baseFragment.backFirst();
                    Intent jumpCartFragmentIntent = new Intent();
                    jumpCartFragmentIntent.setAction("com.alvovik.jump_cart_fragment");
                    LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(jumpCartFragmentIntent);
                    break;
                case R.id.ll_choose_personal_layout:
                    baseFragment.backFirst();
                    // The username stored in the epinUser preferences, with an empty default,
                    // picks the branch: an empty value launches the login fragment, and any other
                    // value posts the person jump broadcast.
                    if(StringUtil.isEmpty((CharSequence) PrefsUtil.getInstance("epinUser").get("username", ""))){
                        baseFragment.launch(true, BaseFragment.FragmentClasses.loginFragment);
                    }else {
                        Intent jumpPersonFragmentIntent  = new Intent();
                        jumpPersonFragmentIntent.setAction("com.alvovik.jump_person_fragment");
                        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(jumpPersonFragmentIntent);
                    }
                    break;
                // Share is the only entry that skips backFirst and sends no broadcast.
                case R.id.ll_choose_share_layout:
                    ShareUtil.share(context, dataProdDetails);
                    break;
            }
        }
    }
}
