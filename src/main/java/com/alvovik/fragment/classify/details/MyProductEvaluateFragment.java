/*
 * Shows the review list for one product, with a row of five filter tabs whose counts come from one
 * request and whose rows come from a paged list request. onCreateView reads goodsId with get,
 * builds the views, asks for the per-tab counts and then wires the listeners. Pulling down resets
 * page to 1 and refetches, and pulling up fetches the next page. A tab click first sets the shared
 * rank and isShowPic fields and then refreshes, so later requests and row bindings use the chosen
 * filter. Each response goes to EpinBaseAdapter, which calls back into getProdEvalView to build
 * the rows.
 */
package com.alvovik.fragment.classify.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alvovik.BaseFragment;
import com.alvovik.EpinApplication;
import com.alvovik.R;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.data.brach.DataProdCommentInfo;
import com.alvovik.model.data.brach.DataProdCommentLists;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.StringUtil;
import com.alvovik.view.HeaderTopView;
import com.alvovik.view.prodDetailsView.EpinDetailsEvalPicView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//all evaluate
public class MyProductEvaluateFragment extends BaseFragment {
	private HeaderTopView headerTopView;
	private LinearLayout llEvalAll, llEvalGood, llEvalMiddle,
			llEvalBad, llEvalImage;
	private TextView tvEvalAllTitle,tvEvalAllTitleNum, tvEvalGoodTitle,tvEvalGoodTitleNum,
			tvEvalMiddleTitle,tvEvalMiddleTitleNum, tvEvalBadTitle,tvEvalBadTitleNum,
			tvEvalImageTitle,tvEvalImageTitleNum;
	private TextView tvEval;
	private PullToRefreshListView evalList;// 製品詳情評價列表
	private EpinBaseAdapter adapter;// 評價適配器
	private int page = 1;// 當前頁碼 評價列表
	private int page_count = 12;// 每頁多少個 評價列表

	/**
	 * rank is sent as the "rank" field of every list request and is set here only by the tab
	 * clicks; isShowPic decides whether rows show the picture layout.
	 */
	String goodsId,rank;
	boolean isShowPic;
	
	private DataProdCommentInfo prodCommentInfos;//製品評價統計
	List<DataProdCommentLists> mDataProductEval;// 全部評價集合

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// goodsId has to be set before getCommentsInfo and any list request, since both put it
		// into their JSON as goods_id.
		goodsId = (String) get("goodsId");
		View view = View.inflate(EpinApplication.getContext(),
				R.layout.fragment_my_product_evaluate, null);
		initView(view);
		//获取评论信息
		getCommentsInfo();
		// initListener must come after initView, because it attaches listeners to the header and
		// tab layouts that initView looks up.
		initListener();
		return view;
	}

	public void initView(View v) {

		headerTopView = (HeaderTopView) v.findViewById(R.id.header_top);
		headerTopView.initView("全部评价", null, true);

		evalList = (PullToRefreshListView) v
				.findViewById(R.id.lv_product_eval_list);
		
		llEvalAll = (LinearLayout) v.findViewById(R.id.ll_prod_eval_all_layout);// 全部評價
		tvEvalAllTitle = (TextView) v
				.findViewById(R.id.tv_prod_eval_all_title);
		tvEvalAllTitleNum = (TextView) v .findViewById(R.id.tv_prod_eval_all_title_num);
		
		llEvalGood = (LinearLayout) v.findViewById(R.id.ll_prod_eval_good_layout);// 好評
		tvEvalGoodTitle = (TextView) v.findViewById(R.id.tv_prod_eval_good_title);
		tvEvalGoodTitleNum = (TextView) v.findViewById(R.id.tv_prod_eval_good_title_num);
		
		llEvalMiddle = (LinearLayout) v .findViewById(R.id.ll_prod_eval_middle_layout);// 中評
		tvEvalMiddleTitle = (TextView) v.findViewById(R.id.tv_prod_eval_middle_title);
		tvEvalMiddleTitleNum = (TextView) v.findViewById(R.id.tv_prod_eval_middle_title_num);
		
		llEvalBad = (LinearLayout) v.findViewById(R.id.ll_prod_eval_bad_layout);// 差評
		tvEvalBadTitle = (TextView) v.findViewById(R.id.tv_prod_eval_bad_title);
		tvEvalBadTitleNum = (TextView) v.findViewById(R.id.tv_prod_eval_bad_title_num);
		
		llEvalImage = (LinearLayout) v .findViewById(R.id.ll_prod_eval_image_layout);// 晒单
		tvEvalImageTitle = (TextView) v.findViewById(R.id.tv_prod_eval_image_title);// [晒单]
		tvEvalImageTitleNum = (TextView) v.findViewById(R.id.tv_prod_eval_image_title_num);
		
		llEvalAll = (LinearLayout) v.findViewById(R.id.ll_prod_eval_all_layout);//全部評價
		tvEval = (TextView) v.findViewById(R.id.fragment_prod_tv_all_eval_null);

		// BOTH enables pull down and pull up; the listener set below maps pull down to refreshList
		// and pull up to loadListMoreData.
		evalList.setMode(PullToRefreshBase.Mode.BOTH);// 上下拉刷新
		adapter = new EpinBaseAdapter();
		evalList.setAdapter(adapter);

		// The adapter builds no rows itself; for each item it calls back here, and getProdEvalView
		// inflates or reuses a row and fills it from that item.
		adapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {
			@Override
			public View getItemView(int position, View convertView,
					ViewGroup parent, Object obj) {
				return getProdEvalView(position, convertView, obj);
			}
		});// 數據回調

		evalList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉刷新
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refreshList();
 		 
			}

			// 上拉加载
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadListMoreData();
		 
			}
		});
		evalList.setRefreshing();// 刷新數據
		
	}
	/**
	 * 上拉加载
	 */
	private void loadListMoreData() {
		// page is raised before the request, so starting from 1 the first pull up asks for page 2
		// and a second asks for page 3, each with page_count (12) items.
		page++;
		getComments(page, page_count);
		
	}

	/**
	 * 下拉刷新
	 */
	private void refreshList() {
		// page goes back to 1 and the adapter is refreshed before the fetch, so the request asks
		// for the first page under the current rank.
		page = 1;
		adapter.refresh();// 刷新數據
		getComments(page, page_count);
		
	}
	public void initListener() {
		headerTopView.setHeaderListenter(new HeaderTopView.HeaderListenter() {

			@Override
			public void rightlistenter() {
			}

			@Override
			public void backListenter() {
				
				// Back pops this fragment off the stack.
				popStack();
			}
		});
		
		// All five tabs share one listener class, which tells them apart by view id.
		llEvalAll.setOnClickListener(new onMyProdEvalTitleListener());//全部評價
		llEvalGood.setOnClickListener(new onMyProdEvalTitleListener());//好評
		llEvalMiddle.setOnClickListener(new onMyProdEvalTitleListener());//中評
		llEvalBad.setOnClickListener(new onMyProdEvalTitleListener());//差評
		llEvalImage.setOnClickListener(new onMyProdEvalTitleListener());//晒单
		
	}
	
	public void getComments(final int pageIndex,int pageSize) {
		// The server gets a single form field, json, holding the whole query; for page 1 it reads
		// like {"goods_id":..., "rank":..., "page":1, "size":12}. Before any tab click rank is
		// null, and JSONObject.put with a null value leaves the rank key out.
		Map<String, String> params = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		try {
			object.put("goods_id", goodsId);
			object.put("rank", rank);
			object.put("page",pageIndex);
			object.put("size",pageSize);
			
			params.put("json", object.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The reply is handled in this callback, which is where the adapter and the list are
		// updated.
		OkHttpClientManager.postAsyn("goods/commnet_list",
				new OkHttpClientManager.ResultCallback<List<DataProdCommentLists>>() {

					@Override
					public void onResponse(List<DataProdCommentLists> response) {

						handleComments(response);

					}

					public void handleComments(
							List<DataProdCommentLists> mDataProductEval) {
						// The field keeps only the latest page received, not the accumulated list.
						MyProductEvaluateFragment.this.mDataProductEval = mDataProductEval;
						// pageIndex is the value captured when this request was made, so a reply
						// that arrives after page has moved on still reports its own page number
						// to the adapter.
						adapter.setData(mDataProductEval, pageIndex);
						// Ends the refresh indicator for whichever pull direction started the
						// request.
						evalList.onRefreshComplete();

					}
				}, params);
	}

	/**
	 * Fetches the per-tab counts once per onCreateView; tab clicks reload the list but do not
	 * refetch these.
	 */
	public void getCommentsInfo() {
		Map<String, String> params = new HashMap<String, String>();
		JSONObject object = new JSONObject();
		try {
			object.put("goods_id", goodsId);

			params.put("json", object.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		OkHttpClientManager.postAsyn("goods/comment_info",
				new OkHttpClientManager.ResultCallback<DataProdCommentInfo>() {

					@Override
					public void onResponse(DataProdCommentInfo response) {

						showCommentInfo(response);

					}

					

					public void showCommentInfo(DataProdCommentInfo prodCommentInfo) {
						// Each count label gets the matching field of the reply.
						tvEvalAllTitleNum.setText(prodCommentInfo.getAllmen());
						tvEvalGoodTitleNum.setText(prodCommentInfo.getGoodmen());
						tvEvalMiddleTitleNum.setText(prodCommentInfo.getMiddlemen());
						tvEvalBadTitleNum.setText(prodCommentInfo.getBadmen());
						tvEvalImageTitleNum.setText(prodCommentInfo.getImg_comment());

					}
				}, params);
	}
	
	public View getProdEvalView(final int pageIndex, View convertView,
			Object obj) {

		DataProdCommentLists mydataEval = (DataProdCommentLists) obj;
		EvalViewHolder evalVH = null;
		// A null convertView means there is no row to recycle, so a new row is inflated and its
		// child views are looked up once and kept in an EvalViewHolder in the tag; a recycled row
		// gets its holder back from the tag.
		if (convertView == null) {
			convertView = View.inflate(EpinApplication.getContext(),
					R.layout.fragment_my_product_evaluate_item, null);
			evalVH = new EvalViewHolder();
			evalVH.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar);
			evalVH.nameView = (TextView) convertView
					.findViewById(R.id.prod_eval_tv_name);
			evalVH.timeView = (TextView) convertView
					.findViewById(R.id.prod_eval_tv_time);
			evalVH.contentView = (TextView) convertView
					.findViewById(R.id.prod_eval_tv_content);
			
			evalVH.picLayout = (EpinDetailsEvalPicView) convertView
					.findViewById(R.id.comm_pic_layout);
			convertView.setTag(evalVH);
		} else {
			evalVH = (EvalViewHolder) convertView.getTag();
		}

		// The rank string is parsed as a float, so "4" gives 4.0 on the rating bar; a null rank
		// shows 0.
		if (mydataEval.getRank() != null) {
			evalVH.ratingBar.setRating(Float.parseFloat(mydataEval.getRank()));
		} else {
			evalVH.ratingBar.setRating(0);
		}

		// 用戶名只顯示首尾字符
		if (StringUtil.isNotEmpty(mydataEval.getUsername())) {
			// A name such as "abcd" shows as "a***d" and a one-character name "a" shows as "a***";
			// a null or empty name leaves the text view as it is.
			if (mydataEval.getUsername().length() > 1) {
				evalVH.nameView.setText(mydataEval.getUsername().charAt(0)
						+ "***"
						+ mydataEval.getUsername().charAt(
								mydataEval.getUsername().length() - 1));
			} else if (mydataEval.getUsername().length() == 1) {
				evalVH.nameView.setText(mydataEval.getUsername() + "***");
			}
		}
		evalVH.timeView.setText(mydataEval.getAdd_time());
		evalVH.contentView.setText(mydataEval.getContent());

		// isShowPic is the value set by the last tab click, so rows bound after the picture tab
		// show their thumbnails, and rows bound under any other tab hide the layout with GONE.
		if (isShowPic) {
			evalVH.picLayout.setVisibility(View.VISIBLE);
			// 晒单評價,顯示圖片
			evalVH.picLayout.initView(mydataEval.getThumb());
		} else {
			evalVH.picLayout.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * Holds one row's child views so a recycled row is refilled without calling findViewById
	 * again.
	 */
	class EvalViewHolder {
		RatingBar ratingBar;
		TextView nameView, timeView, contentView;
		EpinDetailsEvalPicView picLayout;

	}

	/**
	 * One shared click handler for the five tabs; each case picks a rank and picture mode, reloads
	 * from page 1, then colors the chosen tab's title and count with ec5151 and the other four
	 * with _404040.
	 */
	private final class onMyProdEvalTitleListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_prod_eval_all_layout://全部評價
				// isShowPic and rank are set before refreshList, because getComments reads rank
				// while building the request and getProdEvalView reads isShowPic when rows are
				// bound.
				isShowPic = false;
				rank = "5";
				refreshList();
				
				tvEvalAllTitle.setTextColor(getResources().getColor(R.color.ec5151));
				tvEvalAllTitleNum.setTextColor(getResources().getColor(R.color.ec5151));
				tvEvalGoodTitle.setTextColor(getResources().getColor(R.color._404040));
				tvEvalGoodTitleNum.setTextColor(getResources().getColor(R.color._404040));
				tvEvalMiddleTitle.setTextColor(getResources().getColor(R.color._404040));
				tvEvalMiddleTitleNum.setTextColor(getResources().getColor(R.color._404040));
				tvEvalBadTitle.setTextColor(getResources().getColor(R.color._404040));
				tvEvalBadTitleNum.setTextColor(getResources().getColor(R.color._404040));
				tvEvalImageTitle.setTextColor(getResources().getColor(R.color._404040));
				tvEvalImageTitleNum.setTextColor(getResources().getColor(R.color._404040));
				break;
			case R.id.ll_prod_eval_good_layout://好評
				isShowPic = false;
				rank = "4";
				refreshList();
				tvEvalAllTitle.setTextColor(getResources().getColor(R.color._404040));
				tvEvalAllTitleNum.setTextColor(getResources().getColor(R.color._404040));
				tvEvalGoodTitle.setTextColor(getResources().getColor(R.color.ec5151));
				tvEvalGoodTitleNum.setTextColor(getResources().getColor(R.color.ec5151));
				tvEvalMiddleTitle.setTextColor(getResources().getColor(R.color._404040));
				tvEvalMiddleTitleNum.setTextColor(getResources().getColor(R.color._404040));
				tvEvalBadTitle.setTextColor(getResources().getColor(R.color._404040));
				tvEvalBadTitleNum.setTextColor(getResources().getColor(R.color._404040));
				tvEvalImageTitle.setTextColor(getResources().getColor(R.color._404040));
				tvEvalImageTitleNum.setTextColor(getResources().getColor(R.color._404040));
				
				break;
			case R.id.ll_prod_eval_middle_layout://中評
				isShowPic = false;
				rank = "2";
				refreshList();
				tvEvalAllTitle.setTextColor(getResources().getColor(R.color._404040));
				tvEvalAllTitleNum.setTextColor(getResources().getColor(R.color._404040));
				tvEvalGoodTitle.setTextColor(getResources().getColor(R.color._404040));
				tvEvalGoodTitleNum.setTextColor(getResources().getColor(R.color._404040));
				tvEvalMiddleTitle.setTextColor(getResources().getColor(R.color.ec5151));
				tvEvalMiddleTitleNum.setTextColor(getResources().getColor(R.color.ec5151));
				tvEvalBadTitle.setTextColor(getResources().getColor(R.color._404040));
				tvEvalBadTitleNum.setTextColor(getResources().getColor(R.color._404040));
				tvEvalImageTitle.setTextColor(getResources().getColor(R.color._404040));
				tvEvalImageTitleNum.setTextColor(getResources().getColor(R.color._404040));
				break;
			case R.id.ll_prod_eval_bad_layout://差評
				isShowPic = false;
				rank = "1";
				refreshList();
				tvEvalAllTitle.setTextColor(getResources().getColor(R.color._404040));
				tvEvalAllTitleNum.setTextColor(getResources().getColor(R.color._404040));
				tvEvalGoodTitle.setTextColor(getResources().getColor(R.color._404040));
				tvEvalGoodTitleNum.setTextColor(getResources().getColor(R.color._404040));
				tvEvalMiddleTitle.setTextColor(getResources().getColor(R.color._404040));
				tvEvalMiddleTitleNum.setTextColor(getResources().getColor(R.color._404040));
				tvEvalBadTitle.setTextColor(getResources().getColor(R.color.ec5151));
				tvEvalBadTitleNum.setTextColor(getResources().getColor(R.color.ec5151));
				tvEvalImageTitle.setTextColor(getResources().getColor(R.color._404040));
				tvEvalImageTitleNum.setTextColor(getResources().getColor(R.color._404040));
				
				break;
			case R.id.ll_prod_eval_image_layout://晒单
				isShowPic = true;
				// The picture tab sends the text img instead of a number as rank and is the only
				// case that turns isShowPic on.
				rank = "img";
				refreshList();
				tvEvalAllTitle.setTextColor(getResources().getColor(R.color._404040));
				tvEvalAllTitleNum.setTextColor(getResources().getColor(R.color._404040));
				tvEvalGoodTitle.setTextColor(getResources().getColor(R.color._404040));
				tvEvalGoodTitleNum.setTextColor(getResources().getColor(R.color._404040));
				tvEvalMiddleTitle.setTextColor(getResources().getColor(R.color._404040));
				tvEvalMiddleTitleNum.setTextColor(getResources().getColor(R.color._404040));
				tvEvalBadTitle.setTextColor(getResources().getColor(R.color._404040));
				tvEvalBadTitleNum.setTextColor(getResources().getColor(R.color._404040));
				tvEvalImageTitle.setTextColor(getResources().getColor(R.color.ec5151));
				tvEvalImageTitleNum.setTextColor(getResources().getColor(R.color.ec5151));
				break;

			}

		}
	}

	
}
