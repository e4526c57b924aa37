/*
 * Builds a popup that shows which of three product service rows apply, as a full-width sheet half
 * the screen high. All setup happens in the constructor. It inflates the layout, shows each row
 * whose flag in the extend data is "1", sizes and styles the window, and dims the current
 * BaseActivity. The dismiss listener restores full alpha, and the close icon dismisses the popup.
 */
package com.alvovik.view.prodDetailsView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.alvovik.BaseActivity;
import com.alvovik.R;
import com.alvovik.model.newbrach.ProdDetailsExtend;

public class ProdLookServicePopWin extends PopupWindow {

	private Context context;

    private LinearLayout llZhengPin,llQiTian,llJiShu;
    private ImageView ivClose;

	/**
	 * When extend is null, no row visibility is changed.
	 */
	public ProdLookServicePopWin(Context context, ProdDetailsExtend extend) {
		super();
		this.context = context;
		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = mLayoutInflater.inflate(R.layout.prod_details_look_service_popwindow, null);
		ivClose = (ImageView) v.findViewById(R.id.iv_close);
        llZhengPin = (LinearLayout) v.findViewById(R.id.ll_my_prod_service_zhengpin);
        llQiTian = (LinearLayout) v.findViewById(R.id.ll_my_prod_service_qitian);
        llJiShu = (LinearLayout) v.findViewById(R.id.ll_my_prod_service_jishu);
		ivClose.setOnClickListener(new onMyOnClickListener());
		if(extend!=null){
			// A row is made visible only when its flag equals "1"; for any other value it keeps
			// the visibility its layout gives it.
			if(extend.getIs_reality()!= null && extend.getIs_reality() != "" && extend.getIs_reality().equals("1")){//描述相符
				llZhengPin.setVisibility(View.VISIBLE);
			}
			if(extend.getIs_return()!= null && extend.getIs_return() != "" &&extend.getIs_return().equals("1")){//是否提供退货
				llQiTian.setVisibility(View.VISIBLE);
			}
			if(extend.getIs_fast()!=null && extend.getIs_fast() != "" &&extend.getIs_fast().equals("1")){//是否提供闪电发货
				llJiShu.setVisibility(View.VISIBLE);
			}
		}
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Takes the full display width and half the height; on a 1080 by 1920 display this gives
		// 1080 by 960.
		int width = manager.getDefaultDisplay().getWidth() / 1 * 1;
		int height = manager.getDefaultDisplay().getHeight() / 2 * 1;
		this.setContentView(v);
		this.setWidth(width);
		this.setHeight(height);
		this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
		// Dims the activity returned by BaseActivity.getActivity(), which need not be the context
		// passed in; the dismiss listener sets that same activity back to 1.
		backgroundAlpha(BaseActivity.getActivity(), 0.5f);
		//添加pop窗口关闭事件
		this.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				backgroundAlpha(BaseActivity.getActivity(), 1f);
			}
		});
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Because the popup is focusable and outside-touchable, a tap outside it or the back key
		// dismisses it, which runs the alpha restore.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();

	}
	
	/**
	 * Sets the activity window's alpha and adds FLAG_DIM_BEHIND; bgAlpha runs from 0 to 1, where 1
	 * is fully opaque.
	 */
	public void backgroundAlpha(Activity activity, float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		activity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * Handles only the close icon; any other id is ignored.
	 */
	private final class onMyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.iv_close:
				dismiss();
				break;
			default:
				break;
			}
		}
	}
}
