/*
 * Decodes a resource into a Bitmap and returns null instead of passing on any Throwable, including
 * OutOfMemoryError, so callers must check for null.
 */
package com.alvovik.utility;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Wrapper of the method BitmapFactory.decodeResource.
 */
public class BitmapDecoder {
    public static Bitmap decodeBitmapResource(Resources res, int id) {
        Bitmap decodedBitmap = null;
        try {
            decodedBitmap = BitmapFactory.decodeResource(res, id);
        } catch (Throwable t) {
            // Ignore.
        }
        return decodedBitmap;
    }
}
