/*
 * Shows one article's detail screen: title, time, author and HTML body, like count, a linked
 * product and a comment list with nested replies, plus controls to like the article and post
 * comments or replies. onCreateView reads the article id, initial like state and list position,
 * builds the views, fires four independent asynchronous POST requests whose callbacks fill those
 * views, then wires the click handlers. The views must exist before the requests start because
 * every callback writes straight into them. Liking sends a local broadcast so the screen that
 * opened this one can update the matching row. Posting a comment reloads the comment list from the
 * server.
 */
package com.alvovik.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.adapter.ArticleCommentSecondAdapter;
import com.alvovik.adapter.EpinBaseAdapter;
import com.alvovik.model.data.response.DataHomeArticleAddComment;
import com.alvovik.model.data.response.DataHomeArticleComment;
import com.alvovik.model.data.response.DataHomeArticleDetail;
import com.alvovik.model.data.response.DataHomeArticleExtend;
import com.alvovik.model.data.response.DataHomeArticleGoods;
import com.alvovik.model.data.response.DataHomeArticleLike;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.KeyboardUtils;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.TimestampFormatter;
import com.alvovik.view.HeaderTopView;
import com.alvovik.view.common.MyScrollView;
import com.alvovik.view.common.ScrollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that owns every view of the article detail screen; the fields below are filled in
 * initView and written later by the network callbacks and click handlers.
 */
public class MyArticleDetailFragment extends BaseFragment {
	private Context context;
	private LinearLayout llDetailLayout;
	private View ArticleDetailView;
	private MyScrollView scrollLayout;
	private TextView articleDetailTitle, articleDetailAddTime,
			articleDetailAuthor, articleReplySure, articleLikeText;
	private EditText articleReplyEdit;
	private WebView articleDetailWv;
	private LinearLayout articleLike, articleShare, articleBackTop, articleExtendProd, articleCommLayout;
	private ImageView articleExtendImage, articleLikeImage;
	private TextView articleExtendTitle;
	private ScrollListView articleCommentList;
	private EpinBaseAdapter adapter;
	String article_id = null;
	KeyboardUtils closeKeyboardUtil;
	/**
	 * Last detail response; it stays null until that request answers.
	 */
	DataHomeArticleDetail homeArticleDetail;
	/**
	 * Linked product from the goods request; the product click does nothing while this is still
	 * null.
	 */
	DataHomeArticleGoods homeArticleGoods;
	boolean isClickLike = true;
	/**
	 * Current like state, seeded from the "isItemLike" argument and flipped on every like tap.
	 */
	boolean itemLike;
	/**
	 * Row index in the opening list, echoed back in the like broadcast as "posit".
	 */
	int itemPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		context = getActivity();
		// Arguments are read through the base fragment; "isItemLike" and "position" must be
		// present, because unboxing a null Boolean or Integer throws a NullPointerException.
		article_id = (String) this.get("article_id");
		itemLike = (Boolean) this.get("isItemLike");
		itemPosition = (Integer) this.get("position");
		closeKeyboardUtil = new KeyboardUtils();
		// Order matters: initView creates the views the request callbacks write into, so it must
		// run before initWebData.
		initView();
		initWebData();
		initListener();
		return ArticleDetailView;
	}

	/**
	 * Inflates the layout, looks up every widget the rest of the class uses, hooks the header back
	 * button to pop the fragment stack, attaches the comment adapter and sets the like icon from
	 * itemLike.
	 */
	public View initView() {
		ArticleDetailView = View.inflate(context,
				R.layout.fragment_my_article_detail, null);
		HeaderTopView headerView = (HeaderTopView) ArticleDetailView
				.findViewById(R.id.header_top);
		headerView.initView("文章详情", null, true);
		// 滚动视图的对象
		scrollLayout = (MyScrollView) ArticleDetailView
				.findViewById(R.id.sv_article_layout);
		// 文章详情布局
		llDetailLayout = (LinearLayout) ArticleDetailView
				.findViewById(R.id.ll_article_detail_layout);
		// 文章标题
		articleDetailTitle = (TextView) ArticleDetailView
				.findViewById(R.id.tv_article_list_item_title);
		// 文章时间
		articleDetailAddTime = (TextView) ArticleDetailView
				.findViewById(R.id.tv_article_list_item_add_time);
		// 文章作者
		articleDetailAuthor = (TextView) ArticleDetailView
				.findViewById(R.id.tv_article_list_item_author);
		// 文章详情的内容
		articleDetailWv = (WebView) ArticleDetailView
				.findViewById(R.id.wv_article_detail_layout);
		// 文章点赞的布局
		articleLike = (LinearLayout) ArticleDetailView
				.findViewById(R.id.ll_article_detail_like_layout);
		// 文章点赞的图片
		articleLikeImage = (ImageView) ArticleDetailView
				.findViewById(R.id.iv_article_detail_like);
		// 文章点赞的个数
		articleLikeText = (TextView) ArticleDetailView
				.findViewById(R.id.tv_article_detail_like);
		// 文章分享的布局
		articleShare = (LinearLayout) ArticleDetailView
				.findViewById(R.id.ll_article_share_layout);
		// 文章相应商品的图片
		articleExtendImage = (ImageView) ArticleDetailView
				.findViewById(R.id.iv_article_extend_good);
		// 文章相应商品的标题
		articleExtendTitle = (TextView) ArticleDetailView
				.findViewById(R.id.iv_article_extend_good_title);
		// 文章相应商品的点击跳转
		articleExtendProd = (LinearLayout) ArticleDetailView
				.findViewById(R.id.ll_my_article_prod_layout);
		// 文章评论的布局
		articleCommLayout = (LinearLayout) ArticleDetailView
				.findViewById(R.id.ll_comm_list_layout);
		// 文章评论的列表
		articleCommentList = (ScrollListView) ArticleDetailView
				.findViewById(R.id.article_comment_list_view);
		// 文章详情的返回顶部 按钮的布局
		articleBackTop = (LinearLayout) ArticleDetailView
				.findViewById(R.id.ll_article_detail_back_top);
		// Comment input box and the send button; the send button's listener is replaced at runtime
		// when a comment row or list item is tapped.
		articleReplyEdit = (EditText) ArticleDetailView
				.findViewById(R.id.et_article_comment_reply);
		articleReplySure = (TextView) ArticleDetailView
				.findViewById(R.id.tv_article_comment_sure);

		headerView.setHeaderListenter(new HeaderTopView.HeaderListenter() {

			@Override
			public void backListenter() {
				popStack();
			}

			@Override
			public void rightlistenter() {

			}
		});
		// Rows are built by getArticleDetailComment through this listener, so the adapter only
		// holds the data.
		adapter = new EpinBaseAdapter();
		articleCommentList.setAdapter(adapter);
		adapter.setListener(new EpinBaseAdapter.IExiuPullToRefreshListener() {

			@Override
			public View getItemView(int position, View view,
					ViewGroup parent, Object mData) {
				View retView = null;
				retView = getArticleDetailComment(position, view, mData);
				return retView;
			}
		});
		// Shows the selected icon when the opener said the article is already liked, otherwise the
		// plain like icon.
		if (itemLike) {
			articleLikeImage.setImageResource(R.mipmap.icon_like_select);
		} else {
			articleLikeImage.setImageResource(R.mipmap.icon_zan);
		}

		return ArticleDetailView;
	}

	/**
	 * Starts the comment, detail, extend and goods requests together; their answers can arrive in
	 * any order, and each callback updates only its own views.
	 */
	public void initWebData() {
		// 设置文章评论列表的数据
		getArticleDetailCommentData();
		getArticleDetailData();
		getArticleDetailExtend();
		getArticleDetailExtendGood();
	}

	/**
	 * Every button shares one dispatch-by-id listener class; it holds no state, so a separate
	 * instance per button behaves the same.
	 */
	public void initListener() {
		articleBackTop.setOnClickListener(new onMyClickListener());
		articleShare.setOnClickListener(new onMyClickListener());
		articleLike.setOnClickListener(new onMyClickListener());
		articleExtendProd.setOnClickListener(new onMyClickListener());
		articleReplySure.setOnClickListener(new onMyClickListener());
		// 评论列表的点击 监听
		articleCommentList
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// A blank stored username means no one is logged in, so the login screen
						// opens instead.
						if (StringUtil.isEmpty((CharSequence)
								PrefsUtil.getInstance("epinUser").getString("username",""))) {
							launch(true, FragmentClasses.loginFragment);
						} else {
							articleReplyEdit.setHint("回复文章:");
							// Replaces the send button's listener, so later sends post a top-level
							// comment with an empty parent_id.
							articleReplySure
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											if (StringUtil.isEmpty((CharSequence)
													PrefsUtil.getInstance("epinUser").getString("username",""))) {
												launch(true, FragmentClasses.loginFragment);
											} else {
												addCommEdit("");
											}
										}
									});
						}
					}
				});
	}

	/**
	 * Fetches the article's extra info and shows its like count; this callback and the like
	 * callback both write articleLikeText, so whichever arrives last wins.
	 */
	public void getArticleDetailExtend() {
		Map<String, String> params = new HashMap();
		JSONObject json = new JSONObject();
		// If building the JSON fails, the stack trace is printed and the request is still posted,
		// with no "json" parameter.
		try {
			json.put("article_id", article_id);
			params.put("json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClientManager.postAsyn("article/index/extend",
				new OkHttpClientManager.ResultCallback<DataHomeArticleExtend>() {
					@Override
					public void onResponse(DataHomeArticleExtend response) {
						showExtendInfo(response);
					}

					public void showExtendInfo(DataHomeArticleExtend extend) {
						articleLikeText.setText(extend.getLikenum());
					}
				}, params);
	}

	/**
	 * Fetches the article itself, stores it in homeArticleDetail and shows title, formatted time,
	 * author and body.
	 */
	public void getArticleDetailData() {
		Map<String, String> params = new HashMap();
		JSONObject json = new JSONObject();
		try {
			json.put("article_id", article_id);
			json.put("isclick", "");
			params.put("json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClientManager.postAsyn("article/index/detail",
				new OkHttpClientManager.ResultCallback<DataHomeArticleDetail>() {
					@Override
					public void onResponse(DataHomeArticleDetail response) {
						showDetailInfo(response);
					}

					public void showDetailInfo(
							DataHomeArticleDetail homeArticleDetail) {
						MyArticleDetailFragment.this.homeArticleDetail = homeArticleDetail;
						Log.d("获取到文章详情界面的数据", "++++++++++++++++++++"
								+ homeArticleDetail.toString());
						articleDetailTitle.setText(homeArticleDetail.getTitle());
						articleDetailAddTime.setText(TimestampFormatter.formatTimestamp(homeArticleDetail.getAdd_time()));
						articleDetailAuthor
								.setText(homeArticleDetail.getAuthor());

						// The body is loaded as an HTML string with no base URL, so relative links
						// inside it have nothing to resolve against.
						articleDetailWv.loadDataWithBaseURL(null,
								homeArticleDetail.getContent(), "text/html",
								"utf-8", null);

					}
				}, params);
	}

	/**
	 * Fetches the product linked to the article, keeps it for the product click and shows its
	 * picture, using the product_icon placeholder, and its name.
	 */
	public void getArticleDetailExtendGood() {
		Map<String, String> params = new HashMap();
		JSONObject json = new JSONObject();
		try {
			json.put("article_id", article_id);
			params.put("json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClientManager.postAsyn("article/index/goods",
				new OkHttpClientManager.ResultCallback<DataHomeArticleGoods>() {
					@Override
					public void onResponse(DataHomeArticleGoods response) {
						showGoodsData(response);
					}

					public void showGoodsData(DataHomeArticleGoods goods) {
						homeArticleGoods = goods;
						ImageLoader2.displayImage(
								articleExtendImage,
								goods.getPic(), R.mipmap.product_icon);
						articleExtendTitle.setText(goods.getGoods_name());
					}
				}, params);
	}

	/**
	 * Posts the given islike value for this article and shows the like count the server returns.
	 */
	public void getArticleDetailLike(String islike) {
		Map<String, String> params = new HashMap();
		JSONObject json = new JSONObject();
		try {
			json.put("article_id", article_id);
			json.put("islike", islike);
			params.put("json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClientManager.postAsyn("article/index/like",
				new OkHttpClientManager.ResultCallback<DataHomeArticleLike>() {
					@Override
					public void onResponse(DataHomeArticleLike response) {
						showLikeCount(response);
					}

					public void showLikeCount(DataHomeArticleLike likecount) {
						articleLikeText.setText(likecount.getLikenum());

					}
				}, params);
	}

	/**
	 * Loads the full comment list into the adapter; the whole comment section is hidden when the
	 * list is null or empty and shown otherwise.
	 */
	public void getArticleDetailCommentData() {
		Map<String, String> params = new HashMap();
		JSONObject json = new JSONObject();
		try {
			json.put("article_id", article_id);
			params.put("json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClientManager.postAsyn("article/index/comment",
				new OkHttpClientManager.ResultCallback<List<DataHomeArticleComment>>() {
					@Override
					public void onResponse(List<DataHomeArticleComment> response) {
						showCommentInfo(response);
					}

					public void showCommentInfo(
							List<DataHomeArticleComment> listComment) {
						adapter.setData(listComment,1);
						if (listComment == null || listComment.size() == 0) {
							articleCommLayout.setVisibility(View.GONE);
						}else{
							articleCommLayout.setVisibility(View.VISIBLE);
						}
						adapter.notifyAdapter();
						Log.d("获取到评论列表数据", "+++++++++++++++"
								+ listComment);
					}
				}, params);
	}

	/**
	 * Posts a comment for the logged-in user, with parent_id set to a comment id for a reply or
	 * left empty for a top-level comment.
	 */
	public void getArticleDetailAddComment(String content, String parent_id) {
		Map<String, String> params = new HashMap();
		JSONObject json = new JSONObject();
		try {
			// Session credentials come from the "epinUser" preferences; a missing uid or sid is
			// sent as an empty string.
			JSONObject session = new JSONObject();
			session.put("uid",
					PrefsUtil.getInstance("epinUser").getString("uid", ""));
			session.put("sid",
					PrefsUtil.getInstance("epinUser").getString("sid", ""));
			json.put("session", session);
			json.put("article_id", article_id);
			json.put("content", content);
			json.put("parent_id", parent_id);
			Log.d("-----gg------", "11111111" + article_id);
			Log.d("-----gg------", "aaaaaaaaa" + parent_id);
			params.put("json", json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClientManager.postAsyn("article/index/addcomment",
				new OkHttpClientManager.ResultCallback<DataHomeArticleAddComment>() {
					@Override
					public void onResponse(DataHomeArticleAddComment response) {
						showAddCommentResult(response);
					}

					public void showAddCommentResult(
							DataHomeArticleAddComment addcomment) {

						Toast.makeText(context, addcomment.getMsg(),
								Toast.LENGTH_SHORT).show();
						// The list is reloaded once the server holds the new comment.
						getArticleDetailCommentData();
					}
				}, params);
	}

	/***
	 * 添加评论
	 * 
	 * @param parent_id
	 */
	private void addCommEdit(String parent_id) {
		// Builds the comment from the trimmed input text; an input of only spaces counts as empty
		// and sends nothing.
		String commentConent = articleReplyEdit.getText().toString().trim();
		if (TextUtils.isEmpty(commentConent)) {
			Toast.makeText(context, "内容不能为空！！！", Toast.LENGTH_SHORT).show();

		} else {
			// The text was already read into commentConent, so clearing the box right after the
			// asynchronous call does not change what is sent.
			adapter.refresh();
			getArticleDetailAddComment(commentConent, parent_id);
			articleReplyEdit.getText().clear();
		}
	}

	/**
	 * 文章详情页面评论列表的布局
	 * 
	 * @param position
	 * @param view
	 * @param data
	 * @return
	 */
	public View getArticleDetailComment(int position, View view, Object data) {
		CommentViewHolder commentViewHolder = null;
		// Each row's data is one top-level comment; its second-level replies go to a fresh nested
		// adapter built on every bind.
		final DataHomeArticleComment homeArticleCommList = (DataHomeArticleComment) data;
		ArticleCommentSecondAdapter cSecondList = new ArticleCommentSecondAdapter(
				context, homeArticleCommList.getSecond());
		// View-holder pattern: the row is inflated and its children looked up only when there is
		// no view to reuse; a recycled row hands back its holder through its tag.
		if (view == null) {
			view = View.inflate(context,
					R.layout.article_detail_comment_list_item, null);
			commentViewHolder = new CommentViewHolder();
			commentViewHolder.userName = (TextView) view
					.findViewById(R.id.article_comment_list_user_name);
			commentViewHolder.addTime = (TextView) view
					.findViewById(R.id.article_comment_list_add_time);
			commentViewHolder.content = (TextView) view
					.findViewById(R.id.article_comment_list_content);
			commentViewHolder.num = (TextView) view
					.findViewById(R.id.article_comment_list_num);
			commentViewHolder.commentLayout = (LinearLayout) view
					.findViewById(R.id.ll_article_comment_layout);
			commentViewHolder.secondList = (ScrollListView) view
					.findViewById(R.id.article_comment_second_list);
			view.setTag(commentViewHolder);
		} else {
			commentViewHolder = (CommentViewHolder) view.getTag();
		}
		commentViewHolder.userName.setText(homeArticleCommList.getUser_name());
		commentViewHolder.addTime
				.setText(TimestampFormatter.formatTimestamp(homeArticleCommList.getAdd_time()));
		commentViewHolder.content.setText(homeArticleCommList.getContent());
		commentViewHolder.num.setText(homeArticleCommList.getCount());
		commentViewHolder.secondList.setAdapter(cSecondList);

		// Tapping a comment turns the send button into a reply to that comment, by putting the
		// comment's id in parent_id and its author's name in the input hint.
		commentViewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtil.isEmpty((CharSequence)
						PrefsUtil.getInstance("epinUser").getString("username",""))) {
					launch(true, FragmentClasses.loginFragment);
				}else{
					articleReplyEdit.setHint("回复:"
							+ homeArticleCommList.getUser_name());
					articleReplySure.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							addCommEdit(homeArticleCommList.getComment_id());
						}
					});
				}
			}
		});

		return view;
	}

	/**
	 * Caches the child views of one comment row so a recycled row skips findViewById.
	 */
	class CommentViewHolder {
		TextView userName;
		TextView addTime;
		TextView content;
		TextView num;
		LinearLayout commentLayout;
		ScrollListView secondList;
	}

	/**
	 * Handles the back-to-top, like, product, and send buttons by view id.
	 */
	private final class onMyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.ll_article_detail_back_top:
				if (scrollLayout != null) {
					// Scrolls the outer scroll view to offset (10, 10), near its top-left corner.
					scrollLayout.scrollTo(10, 10);
				}
				break;
			case R.id.ll_article_detail_like_layout:
				// Each tap flips itemLike: when liked, it posts "1" and shows the plain icon;
				// otherwise it posts "0" and shows the selected icon.
				if (itemLike) {
					getArticleDetailLike("1");
					articleLikeImage.setImageResource(R.mipmap.icon_zan);
					// The broadcast on "com.alvovik.back.like" tells the list screen the new like
					// state through "isClickLike" and the row index through "posit".
					Intent isLikeIntent = new Intent();
					itemLike = false;
					isLikeIntent.putExtra("isClickLike", itemLike);
					Log.e("获取点赞的判断字段", "+++++++++itemLike+222++++++" + itemLike);
					isLikeIntent.putExtra("posit", itemPosition);
					isLikeIntent.setAction("com.alvovik.back.like");
					LocalBroadcastManager.getInstance(BaseActivity.getActivity())
							.sendBroadcast(isLikeIntent);

				} else {
					getArticleDetailLike("0");
					Intent isLikeIntent = new Intent();
					itemLike = true;
					isLikeIntent.putExtra("isClickLike", itemLike);
					Log.e("获取点赞的判断字段", "+++++++++itemLike+3333++++++" + itemLike);
					isLikeIntent.putExtra("posit", itemPosition);
					isLikeIntent.setAction("com.alvovik.back.like");
					LocalBroadcastManager.getInstance(BaseActivity.getActivity())
							.sendBroadcast(isLikeIntent);
					articleLikeImage
							.setImageResource(R.mipmap.icon_like_select);
				}
				break;
			case R.id.ll_my_article_prod_layout:
				// Opens the product detail screen, passing its goods id through the base
				// fragment's put, only once the goods response has arrived.
				if (homeArticleGoods != null) {
					put("goods_id", homeArticleGoods.getGoods_id());
					launch(true, FragmentClasses.prodMainDetailsFragment);
				}
				break;
			case R.id.tv_article_comment_sure:
				if (StringUtil.isEmpty((CharSequence)
						PrefsUtil.getInstance("epinUser").getString("username",""))) {
					// The keyboard is hidden before switching to the login screen so it does not
					// stay open over it.
					closeKeyboardUtil.hideKeyboard(getActivity());
					launch(true, FragmentClasses.loginFragment);
				} else {
					addCommEdit("");
				}
				break;
			default:
				break;
			}
		}
	}
}
