/*
 * All four public methods run the same code in display, under different names. The first call
 * initialises the process-wide loader, so callers need no setup step.
 */
package com.alvovik.utility;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows an image url in an ImageView through Universal Image Loader, with a placeholder while it
 * loads and when it is empty or fails.
 */
public class ImageLoader2 {
    public static void display(ImageView imageView, String url, int defaultRes) {
        ImageLoader loader = ImageLoader.getInstance();
        // The application context is used so that the global loader keeps no reference to an
        // Activity. The init runs only once per process.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        // The same resource shows while loading, for an empty url and after a failure. Memory and
        // disk caching let a repeated url skip the network.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisk(true).build();
        // The load is asynchronous, so this method returns before the image appears.
        loader.displayImage(url, imageView, options);
    }

    public static void displayImage(ImageView imageView, String url, int defaultRes) {
        display(imageView, url, defaultRes);
    }

    public static void loadImage(ImageView imageView, String url, int defaultRes) {
        display(imageView, url, defaultRes);
    }

    public static void load(ImageView imageView, String url, int defaultRes) {
        display(imageView, url, defaultRes);
    }
}
