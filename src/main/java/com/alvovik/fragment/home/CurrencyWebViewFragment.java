/*
 * Shows one article's HTML body in a WebView, with no login check. The article id and title come
 * from the fragment's stored arguments via get(). The title goes into the header, and the id is
 * posted to article/index/detail. The content returned is loaded as HTML, and the header's back
 * button pops the fragment.
 */
package com.alvovik.fragment.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.data.response.DataHomeArticleDetail;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.view.HeaderTopView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 不带登录验证的web界面
 * 公用网页加载
 *
 */
public class CurrencyWebViewFragment extends BaseFragment {

    private WebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview,null);
        initView(view);
        return view;
    }

    private void initView(View view){
        webView = (WebView) view.findViewById(R.id.wv_article_detail_layout);
        HeaderTopView headerTopView = (HeaderTopView) view.findViewById(R.id.header_top);
        // get("article_id") and get("article_title") are cast to String, so whoever opens this
        // fragment must store strings under these keys.
        String article_id = (String)get("article_id");

        headerTopView.initView((String)get("article_title"),null,true);
        headerTopView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });
        getArticleDetailData(article_id);


    }


    public void getArticleDetailData(String articleId){
        Map<String,String> params=new HashMap<>();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("article_id",articleId);
            // isclick is always sent as an empty string.
            jsonObject.put("isclick","");
            params.put("json",jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url="article/index/detail";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<DataHomeArticleDetail>() {

            @Override
            public void onResponse(DataHomeArticleDetail response) {
                onArticleDetailLoaded(response);
            }

            private void onArticleDetailLoaded(DataHomeArticleDetail data){
                // Expects a non-null response, because toString() is called on it before the
                // content is used.
                Log.d("获取到文章详情界面的数据","++++++++++++++++++++"+data.toString());

                // With a null base URL, relative links and resources in the content have no base
                // to resolve against. The body is treated as UTF-8 text/html.
                webView.loadDataWithBaseURL(null,data.getContent(),"text/html","utf-8",null);

            }
        },params);
    }
}
