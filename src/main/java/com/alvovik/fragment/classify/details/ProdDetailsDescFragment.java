package com.alvovik.fragment.classify.details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alvovik.BaseFragment;
import com.alvovik.R;

//商品图文详情
@SuppressLint("ValidFragment")
public class ProdDetailsDescFragment extends BaseFragment{

	String URL = "http://profile.example/u/user";

	private WebView wv;
	String desc;
	public ProdDetailsDescFragment() {
	}

	/**
	 * The HTML description comes in through this constructor and is loaded in initData. It is kept
	 * in the arguments too, so a fragment that the system recreates still has it.
	 */
	public ProdDetailsDescFragment(String desc) {
		this.desc = desc;
		Bundle args = new Bundle();
		args.putString("desc", desc);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getContext(), R.layout.fragment_prod_details_desc, null);
		desc = getArguments().getString("desc");
	
		initView(view);
		initData();
		return view;
	}

	public void initView(View v) {
 
		wv = (WebView) v.findViewById(R.id.wv_Prod_details);

		Log.e("获取到详情的图片数据", "++++++++++++++++++"+desc);
	}

	
	public void initData() {
		// With a null base URL the page loads as about:blank, so relative links and image paths
		// inside desc do not resolve.
		wv.loadDataWithBaseURL(null, desc,
				"text/html", "utf-8", null);
	}
 
}
