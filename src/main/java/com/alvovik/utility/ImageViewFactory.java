/*
 * Builds an ImageView and starts loading the url into it, using the home banner mipmap as
 * placeholder. getImageView does the same through create.
 */
package com.alvovik.utility;

import android.content.Context;
import android.widget.ImageView;

import com.alvovik.R;

/**
 * Banner ImageViews showing an image url.
 */
public class ImageViewFactory {
    public static ImageView create(Context context, String url) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the whole view, keeps the aspect ratio and crops whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader2.display(imageView, url, R.mipmap.icon_home_banner);
        return imageView;
    }

    public static ImageView getImageView(Context context, String url) {
        return create(context, url);
    }
}
