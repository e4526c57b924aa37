/*
 * Builds a popup from the store classify layout, one third of the display width and half its
 * height, on a grey background. All setup is done in the constructor; the popup is focusable and
 * closes on an outside touch. backgroundAlpha lets a caller dim an activity while the popup is
 * shown.
 */
package com.alvovik.view.storeview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alvovik.R;

public class StoreClassifyPopWin extends PopupWindow {

	private Context context;

	public StoreClassifyPopWin(Context context) {
		super();
		this.context = context;
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mLayoutInflater.inflate(R.layout.store_classify_popwindow,
				null);
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Integer division drops the remainder: a 1080 by 1920 display gives 360 by 960, and a
		// width of 1000 gives 333.
		int width = manager.getDefaultDisplay().getWidth() / 3 * 1;
		int height = manager.getDefaultDisplay().getHeight() / 2 * 1;
		this.setContentView(v);
		this.setWidth(width);
		this.setHeight(height);
		this.setBackgroundDrawable(new ColorDrawable(context.getResources()
				.getColor(R.color._666666)));
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();

	}

	/**
	 * No dismiss listener here restores the alpha, so a caller that dims with this method must
	 * call it again with 1f to undo the dim.
	 */
	public void backgroundAlpha(Activity activity, float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		activity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
	}

	private final class onMyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			default:
				break;
			}
		}
	}
}
