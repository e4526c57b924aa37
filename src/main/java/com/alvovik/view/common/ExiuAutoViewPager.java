/*
 * Backs an endlessly paging image banner. Its adapter reports Integer.MAX_VALUE pages and maps
 * each page back onto the banner list by remainder, while the views list holds the indicator views
 * that PageChangeListener restyles. Each page is a new ImageView loaded from its banner's picture,
 * with a placeholder image.
 */
package com.alvovik.view.common;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvovik.EpinApplication;
import com.alvovik.R;
import com.alvovik.model.HomeBanner;
import com.alvovik.utility.ImageLoader2;

import java.util.List;

public class ExiuAutoViewPager {
    List<View> views;
    private List<HomeBanner> banners;

    public OnClickEixuAutoPagerListener getClickListener() {
        return clickListener;
    }


    public interface OnClickEixuAutoPagerListener {
        void onClick(int position);
    }

    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            // The page count is effectively unbounded, so swiping never reaches an end, and the
            // modulo in instantiateItem picks the real content.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 得到广告的条目
            final int newPosition = position % banners.size();
            ImageView imageView = new ImageView(EpinApplication.getContext());

            ImageLoader2.loadImage(imageView, banners.get(newPosition).getPic(),
                    R.mipmap.product_details_icon);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The listener is checked when the page is created, so pages built before a listener
            // exists get no click handler.
            if (getClickListener() != null) {
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        getClickListener().onClick(newPosition);
                    }
                });
            }

            container.addView(imageView);
            return imageView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private OnClickEixuAutoPagerListener clickListener;
}
