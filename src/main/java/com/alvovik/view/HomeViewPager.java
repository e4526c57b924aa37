/*
 * An auto-advancing image pager whose pages are drawable resource ids supplied through
 * setHomeViewPagerData, which must be called before startPlay. startPlay attaches or refreshes the
 * inner adapter and queues the handler's self-reposting message 1. A press pauses the cycle by
 * clearing messages, and a release restarts it and reports a short tap to OnVpTiemClickListener.
 * Detaching from the window clears all pending messages.
 */
package com.alvovik.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvovik.R;

import java.util.List;

/**
 * 首页广告轮播
 */
public class HomeViewPager extends ViewPager {

	/**
	 * One drawable resource id per page. getCount and the handler both read its size.
	 */
	private List<Integer> homeViewPagerURL;
	private OnVpTiemClickListener onVptiemClickListener;
	/**
	 * Message 1 turns to the next page, wrapping after the last, and re-posts itself every 2000 ms.
	 * The cycle runs until the messages are removed.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				setCurrentItem(getCurrentItem() + 1 < homeViewPagerURL.size() ? getCurrentItem() + 1 : 0);
				handler.sendEmptyMessageDelayed(1, 2000);
				break;

			default:
				break;
			}
		}

	};

	private int downx;
	private int downy;
	/**
	 * Press time truncated to int. The release time is cut the same way, so their difference stays
	 * right for short gaps even when the truncated values wrap.
	 */
	private int downTime;
	myViewPagerAdapter adapter = null;

	public HomeViewPager(Context context) {
		super(context);
	}

	public HomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The adapter is created only on the first call and later calls refresh it. Each call posts
	 * one more delayed message 1 without removing any that are already pending.
	 */
	public void startPlay() {
		if (adapter == null) {
			adapter = new myViewPagerAdapter();
			setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// 开始轮播
		handler.sendEmptyMessageDelayed(1, 2000);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// 把handler中所有的任务和消息清空
		handler.removeCallbacksAndMessages(null);

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// 按下
		case MotionEvent.ACTION_DOWN:
			// 让轮播图暂停
			getParent().requestDisallowInterceptTouchEvent(true);
			// Clearing every message stops the cycle while the finger is down.
			handler.removeCallbacksAndMessages(null);

			// 记录按下的时间和位置
			downTime = (int) System.currentTimeMillis();
			downx = (int) ev.getX();
			downy = (int) ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// 让轮播图开始
			handler.sendEmptyMessageDelayed(1, 2000);
			// 让父控件不要拦截子控件的事件
			getParent().requestDisallowInterceptTouchEvent(true);

			// 记录抬起的位置
			int upx = (int) ev.getX();
			int upy = (int) ev.getY();

			// 记录x y的偏移量
			int dx = Math.abs(upx - downx);
			int dy = Math.abs(upy - downy);

			// 判断是否触发点击事件的操作
			int time = (int) System.currentTimeMillis();
			// A tap means under 500 ms and under 5 px of horizontal movement. For example,
			// pressing at x=100 and releasing at x=103 after 200 ms reports the current page.
			if (time - downTime < 500) {
				// 是点击事件
				if (dx < 5) {
					// x轴几乎没有移动
					if (onVptiemClickListener != null) {
						onVptiemClickListener.OnItemClick(getCurrentItem());
					}
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// startPlay both refreshes the adapter and queues the next advance.
			this.startPlay();
			break;
		}
		// The superclass still gets every event, so swiping between pages keeps working.
		return super.onTouchEvent(ev);
	}

	public void setHomeViewPagerData(List<Integer> homeURL_gongao) {
		this.homeViewPagerURL = homeURL_gongao;
	}

	class myViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return homeViewPagerURL.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// The root of viewpager_item must be an ImageView, or the cast throws
			// ClassCastException.
			ImageView image = (ImageView) View.inflate(getContext(), R.layout.viewpager_item, null);
			image.setImageResource(homeViewPagerURL.get(position));
			container.addView(image);
			return image;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so a page view is its own key.
			return object == view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	public interface OnVpTiemClickListener {
		public void OnItemClick(final int position);
	}

	public void setOnVpTiemClickListener(OnVpTiemClickListener onVptiemClickListener) {
		this.onVptiemClickListener = onVptiemClickListener;
	}

}
