/*
 * Converts dp to pixels with the app's display density, adding 0.5 before truncating to round: 10
 * dp at density 1.5 gives 15.
 */
package com.alvovik.utility;

import android.content.Context;

/**
 * dip px工具类
 */
public class DensityUtils {
    public static int dp2px(Context context, float value) {
        final float scale = context.getApplicationContext().getResources().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }
}
