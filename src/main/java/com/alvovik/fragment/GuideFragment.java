/*
 * Shows a full-size WebView loaded from a fixed URL with a button over its bottom centre. Pressing
 * the button stores a flag in the epinUser preferences and then calls launch to move on.
 */
package com.alvovik.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alvovik.BaseFragment;
import com.alvovik.EpinApplication;
import com.alvovik.utility.PrefsUtil;

/**
 * 第一次启动时的引导页
 */
public class GuideFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(getActivity());
        WebView webView = new WebView(getActivity());
        webView.loadUrl(EpinApplication.APP_GUIDE_URL);
        view.addView(webView);

        Button enter = new Button(getActivity());
        enter.setText("立即体验");
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored as the string "true" under the key "guide" before leaving, so code that
                // reads this flag later can tell the guide was seen.
                PrefsUtil.getPrefs("epinUser").put("guide", "true");
                launch(FragmentClasses.mainFragment3, false);
            }
        });
        // Added after the WebView so the button draws on top of it in the FrameLayout.
        view.addView(enter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return view;
    }
}
