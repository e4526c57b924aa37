/*
 * Scales src with Bitmap.createScaledBitmap and catches every Throwable, so any failure, such as
 * an invalid size or running out of memory, returns null.
 */
package com.alvovik.utility;

import android.graphics.Bitmap;

/**
 * Wrapper of the method Bitmap.createScaledBitmap.
 */
public class BitmapScaler {
    public static Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight, boolean filter) {
        Bitmap scaledBitmap = null;
        try {
            scaledBitmap = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, filter);
        } catch (Throwable t) {
            // Ignore.
        }
        return scaledBitmap;
    }
}
