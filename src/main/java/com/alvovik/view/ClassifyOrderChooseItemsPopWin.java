/*
 * Shows a four-entry menu popup (home, classify, cart and personal) that routes to the app's main
 * sections. The constructor inflates the menu layout, attaches a fresh inner listener to each
 * entry, and sizes the popup at dp2px of 120 by 150. Unlike the five-entry menu it has no share
 * entry, and each tap calls backFirst and dismisses before the switch runs.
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
import com.alvovik.utility.DensityUtils;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.StringUtil;

public class ClassifyOrderChooseItemsPopWin extends PopupWindow {

    Context context;
    private LinearLayout homeLayout;
    private LinearLayout classifyLayout;
    private LinearLayout cartLayout;
    private LinearLayout personalLayout;

    private BaseFragment baseFragment;

    /**
     * baseFragment is required: every tap calls backFirst on it, and the personal entry may launch
     * the login fragment through it.
     */
    public ClassifyOrderChooseItemsPopWin(Context context, BaseFragment baseFragment) {
        this.context = context;
        this.baseFragment = baseFragment;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.include_comment_choose_list_view, null);

        homeLayout = (LinearLayout)view.findViewById(R.id.ll_choose_home_layout);
        classifyLayout = (LinearLayout)view.findViewById(R.id.ll_choose_classify_layout);
        cartLayout = (LinearLayout)view.findViewById(R.id.ll_choose_cart_layout);
        personalLayout = (LinearLayout)view.findViewById(R.id.ll_choose_personal_layout);

        homeLayout.setOnClickListener(new onClassifyItemsOnClickListener());
        classifyLayout.setOnClickListener(new onClassifyItemsOnClickListener());
        cartLayout.setOnClickListener(new onClassifyItemsOnClickListener());
        personalLayout.setOnClickListener(new onClassifyItemsOnClickListener());

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        setContentView(view);

        setWidth(DensityUtils.dp2px(context, 120.0f));
        setHeight(DensityUtils.dp2px(context, 150.0f));
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

        // Focusable plus outside-touchable, with the transparent background set above, lets an
        // outside touch or the back key close the menu.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
    }

    class onClassifyItemsOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // These two steps run for every click, even an unknown id, and before the switch, so
            // the fragment is unwound before any broadcast is posted.
            baseFragment.backFirst();
            dismiss();
            switch (view.getId()){
                // Each navigation case posts a local broadcast with a fixed action string; nothing
                // further happens unless a receiver for that action is registered with
                // LocalBroadcastManager.
                case R.id.ll_choose_home_layout:
                    Intent changeBackHomeIntent = new Intent();
                    changeBackHomeIntent.setAction("com.alvovik.change_back_home");
                    LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(changeBackHomeIntent);
                    break;
                case R.id.ll_choose_classify_layout:
                    Intent jumpClassifyFragmentIntent = new Intent();
                    jumpClassifyFragmentIntent.setAction("com.alvovik.jump_classify_fragment");
                    LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(jumpClassifyFragmentIntent);
                    break;
                case R.id.ll_choose_cart_layout:
                    Intent jumpCartFragmentIntent = new Intent();
                    jumpCartFragmentIntent.setAction("com.alvovik.jump_cart_fragment");
                    LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(jumpCartFragmentIntent);
                    break;
                case R.id.ll_choose_personal_layout:
                    // Reads username from the epinUser preferences with an empty default; an empty
                    // value launches the login fragment, and any other value posts the person jump
                    // broadcast.
                    if(StringUtil.isEmpty((CharSequence) PrefsUtil.getInstance("epinUser").get("username", ""))){
                        baseFragment.launch(true, BaseFragment.FragmentClasses.loginFragment);
                    }else {
                        Intent jumpPersonFragmentIntent  = new Intent();
                        jumpPersonFragmentIntent.setAction("com.alvovik.jump_person_fragment");
                        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(jumpPersonFragmentIntent);
                    }
                    break;
            }
        }
    }
}
