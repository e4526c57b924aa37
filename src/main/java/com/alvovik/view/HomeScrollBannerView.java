/*
 * Builds one row of the home notice ticker. initView inflates a separate row view that is not
 * attached to this layout, so the caller must place it. The row shows the title and formatted add
 * time of the article at the given position. A tap passes that article's id to the BaseFragment
 * given to the constructor, then launches the article detail fragment.
 */
package com.alvovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.HomeArticle;
import com.alvovik.utility.DateUtils;

import java.util.List;

/**
 *@explain: 首页广告公告-滚动条
 */
public class HomeScrollBannerView extends LinearLayout {

	private LinearLayout bannerLayout;
	private TextView bannerTitle, bannerTime;
	private BaseFragment baseFragment;


	public HomeScrollBannerView(Context context, BaseFragment baseFragment) {
		super(context);
		this.baseFragment = baseFragment;

	}

	public HomeScrollBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * position must be a valid index into homeArticleList; get throws IndexOutOfBoundsException
	 * otherwise. Each call inflates a new row and points the three view fields at that latest row.
	 */
	public View initView(final int position, final List<HomeArticle> homeArticleList){
		View view = View.inflate(getContext(), R.layout.fragment_home_scroll_banner, null);
		bannerLayout = (LinearLayout) view.findViewById(R.id.ll_home_scroll_banner_layout);
		bannerTitle = (TextView) view.findViewById(R.id.home_scroll_banner_title);
		bannerTime  = (TextView) view.findViewById(R.id.home_scroll_banner_time);
		bannerTitle.setText(homeArticleList.get(position).getTitle());
		bannerTime.setText(DateUtils.formatDate(homeArticleList.get(position).getAdd_time()));
		bannerLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list and position captured here are read again at tap time, so the id comes
				// from whichever entry sits at that index when the row is tapped. The arguments
				// are stored with put before launch is called.
				baseFragment.put("article_id", homeArticleList.get(position).getArticle_id());
				baseFragment.put("isItemLike", false);
				baseFragment.put("position", -1);
				baseFragment.launch(true, BaseFragment.FragmentClasses.myArticleDetailFragment);
			}
		});
		return view;
	}

}
