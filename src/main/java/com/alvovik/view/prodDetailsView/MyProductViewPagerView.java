/*
 * Builds a square image carousel for product details: a RelativeLayout as wide and tall as the
 * default display, holding a ViewPager and an overlay row of dots. The constructor builds the
 * container; bindBanners then supplies the images, rebuilds the dots and installs an adapter that
 * reports Integer.MAX_VALUE pages. That adapter maps every page to a banner by position modulo the
 * banner count, so swiping appears endless in both directions. A page listener keeps the
 * highlighted dot in step and tracks drag state in isPagerIdle, and a tap on an image reports the
 * banner index to an optional listener.
 */
package com.alvovik.view.prodDetailsView;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alvovik.BaseActivity;
import com.alvovik.EpinApplication;
import com.alvovik.R;
import com.alvovik.model.newbrach.ProdDetailsBanner;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.view.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MyProductViewPagerView {
    private RelativeLayout container;
    private ViewPager viewPager;
    private List<ProdDetailsBanner> banners;
    private OnClickEixuAutoPagerListener autoPagerListener;
    /**
     * False while the user drags, true once the pager settles or goes idle.
     */
    private boolean isPagerIdle;

    /**
     * One dot per banner, in banner order, rebuilt on each bind.
     */
    private List<View> dotViews = new ArrayList<View>();
    private LinearLayout dotLayout;

    public MyProductViewPagerView() {
        initView();
    }

    /**
     * 初始化容器
     */
    public View initView() {
        // Each call creates a new container and pager, replacing the previous ones; the display
        // width sets both sides so the carousel is square.
        container = new RelativeLayout(EpinApplication.getContext());
        WindowManager wm = (WindowManager) EpinApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(width, width);
        container.setLayoutParams(params1);
        viewPager = new ViewPager(EpinApplication.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(viewPager, params);
        return container;
    }

    public void setBanners(final List<ProdDetailsBanner> banners) {
        bindBanners(banners, 0, null, null);
    }

    /**
     * 绑定轮播图片
     *
     * @param banners2
     */
    public void bindBanners(final List<ProdDetailsBanner> banners2, int delay, View vTime, ViewGroup ll) {

        // A null or empty list leaves any previously bound banners, dots and adapter untouched.
        if (banners2 == null || banners2.isEmpty()) {
            return;
        }

        this.banners = banners2;

        // 添加小圆点
        if (dotLayout != null) {
            // Removes the old dot row so repeated binds do not stack rows.
            container.removeView(dotLayout);
        }
        LinearLayout intLayout = new LinearLayout(EpinApplication.getContext());
        dotLayout = intLayout;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(intLayout, params);

        // 先清掉以前的
        dotViews.clear();
        // Example: 3 banners give 3 dots of 6 dp with 6 dp right and bottom margins, the first
        // using side_hover and the others slide.
        for (int i = 0; i < banners2.size(); i++) {
            View view = new View(EpinApplication.getContext());
            if (i == 0) {
                view.setBackgroundResource(R.mipmap.side_hover);
            } else {
                view.setBackgroundResource(R.mipmap.slide);
            }
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    DensityUtil.dpToPx(EpinApplication.getContext(), 6.0F), DensityUtil.dpToPx(EpinApplication.getContext(), 6.0F));
            params2.setMargins(0, 0, DensityUtil.dpToPx(EpinApplication.getContext(), 6.0F), DensityUtil.dpToPx(EpinApplication.getContext(), 6.0F));// 设置圆点的外边距
            intLayout.addView(view, params2);
            // 把所有小圆点放到集合中
            dotViews.add(view);
        }

        // The start position is set far from 0 so the user can swipe backward too; with 3 banners
        // the pager opens at item 3000, and 3000 % 3 = 0 keeps it on the first banner to match the
        // first highlighted dot.
        viewPager.setAdapter(new MyAdapter());
        // 跳到一个大的值
        viewPager.setCurrentItem(banners2.size() * 1000);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Maps the virtual page back to a banner, e.g. page 3004 with 3 banners is banner
                // 1.
                int index = arg0 % banners2.size();
                for (int i = 0; i < dotViews.size(); i++) {
                    if (i == index) {
                        dotViews.get(index).setBackgroundResource(R.mipmap.side_hover);
                    } else {
                        dotViews.get(i).setBackgroundResource(R.mipmap.slide);
                    }
                }

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // The states follow ViewPager's constants: 0 idle, 1 dragging, 2 settling.
                switch (arg0) {
                    case 0: {
                        // 跳转详情
                        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount()) {
                            // The broadcast is sent only when the pager turns idle from a non-idle
                            // state while the current item equals the adapter's count.
                            if (!isPagerIdle) {
                                Intent intent = new Intent();
                                intent.setAction("com.alvovik.lunch_details");
                                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
                            }
                        }
                        isPagerIdle = true;
                    }
                    break;
                    case 1:// 拖拽
                        isPagerIdle = false;
                        break;
                    case 2:
                        isPagerIdle = true;
                        break;
                }

            }
        });

        new AutoScroller().start();
    }

    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reports the largest int so the pager does not reach an end in normal use; the real
            // item count lives in banners.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Requires banners to be set and non-empty, which bindBanners ensures before
            // installing this adapter.
            final int index = position % banners.size();

            final ImageView imageView = new ImageView(EpinApplication.getContext());
            imageView.setBackgroundResource(R.mipmap.product_details_icon);
            if (banners.get(index).getImg_url().indexOf("http://") >= 0 || banners.get(index).getImg_url().indexOf("https://") >= 0) {
                ImageLoader2.loadImage(imageView, banners.get(index).getImg_url(), R.mipmap.product_details_icon);
            } else {
                ImageLoader2.loadImage(imageView, "http://www.mall.example/" + banners.get(index).getImg_url(), R.mipmap.product_details_icon);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // The listener is checked when each page is built, so pages created while it is null
            // get no click handler.
            if (getAutoPagerListener() != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the banner index, not the virtual pager position.
                        getAutoPagerListener().onClick(index);
                    }
                });
            }
            container.addView(imageView);

            // The ImageView itself is the page key, which is why isViewFromObject compares by
            // identity and destroyItem removes that same view.
            return imageView;
        }

    }

    public OnClickEixuAutoPagerListener getAutoPagerListener() {
        return autoPagerListener;
    }

    private class AutoScroller implements Runnable {

        public void start() {
        }

        @Override
        public void run() {
            // Advances one virtual page; the huge page count means no wrap back to 0 is needed.
            int currentItem = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(currentItem);
        }

    }

    /**
     * Receives the tapped banner's index, from 0 to one less than the banner count.
     */
    public interface OnClickEixuAutoPagerListener {
        void onClick(int position);
    }

}
