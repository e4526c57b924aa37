package com.alvovik.view;

import android.content.Context;

import com.alvovik.EpinApplication;

public class DensityUtil {
	/**
	 * 将dp值转换成px值
	 * @param context 上下文，为null时使用应用上下文
	 * @param dpValue dp值
	 * @return px值
	 */
	public static int dpToPx(Context context, float dpValue) {
		if (context == null) {
			context = EpinApplication.getContext();
		}
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel. For example, 3dp at density 1.5 is 4.5 + 0.5,
		// which gives 5.
		return (int) (dpValue * scale + 0.5f);

	}

}
