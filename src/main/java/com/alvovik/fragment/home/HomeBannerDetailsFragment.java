/*
 * Shows in a WebView the page whose URL is stored under "home_banner_url" and read through get
 * when the view is created; links tapped inside the page also open in this same WebView.
 */
package com.alvovik.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvovik.BaseFragment;
import com.alvovik.R;

public class HomeBannerDetailsFragment extends BaseFragment {

    private WebView wv;
    String homeBannerUrl;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_prod_details_desc,null);
        homeBannerUrl = (String) get("home_banner_url");
        initView(view);
        initData();
        return view;
    }
    public void initView(View view){
        wv = (WebView) view.findViewById(R.id.wv_Prod_details);

    }
    public void initData(){
        wv.loadUrl(homeBannerUrl);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

}
