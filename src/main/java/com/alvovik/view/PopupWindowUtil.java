/*
 * Shows a bottom PopupWindow for choosing a payment method from two radio buttons. Checking one
 * reports a display name and a code to SelectPayModeListener, then closes the popup. The delete
 * icon and the top area also close it. The listener must be set before the user picks an option.
 */
package com.alvovik.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvovik.R;
import com.alvovik.model.newbrach.PayMode;

import java.util.List;

public class PopupWindowUtil {

    public void showPayModePopup(Context context, View mainView, List<PayMode> payModes) {

        View view = View.inflate(context, R.layout.popupwindow_paymode, null);
        // A new popup is built on each call, and the click handlers capture it as final, so each
        // call controls only its own popup.
        final PopupWindow popupWindow = new PopupWindow();
        popupWindow.setContentView(view);
        ImageView payDelete = (ImageView) view.findViewById(R.id.pay_delete);
        TextView btnTop = (TextView) view.findViewById(R.id.top_view);
        RadioGroup payGroup = (RadioGroup) view.findViewById(R.id.personal_gender_radio);
        final RadioButton payZhiFb = (RadioButton) view.findViewById(R.id.zhifb);
        final RadioButton payWx = (RadioButton) view.findViewById(R.id.wx);

        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        //设置弹出窗体外部可点击
        popupWindow.setOutsideTouchable(true);
        //在这里设置动画效果
        popupWindow.setAnimationStyle(R.style.Animation);
        //显示位置
        popupWindow.showAtLocation(mainView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        payDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // Runs on each checked change; whichever button is checked decides which name and code
        // pair is reported.
        payGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (payZhiFb.isChecked()) {
                    // Calling setChecked(true) on a button that is already checked causes no
                    // further change in the group.
                    payZhiFb.setChecked(true);
                    selectPayModeListener.BackValue("支付宝支付","alipay");
                    popupWindow.dismiss();
                }else if (payWx.isChecked()) {
                    payWx.setChecked(true);
                    selectPayModeListener.BackValue("微信支付","weixin");
                    popupWindow.dismiss();
                }
            }
        });

        // Any touch on the top area, including the first down event, closes the popup; returning
        // false lets the view still handle the event.
        btnTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Null until setSelectPayModeListener is called; the radio handler calls it with no null
     * check.
     */
    public SelectPayModeListener selectPayModeListener;

    public interface SelectPayModeListener{
        void BackValue(String payModeName,String payModeCode);
    }

    public void setSelectPayModeListener(SelectPayModeListener selectPayModeListener) {
        this.selectPayModeListener = selectPayModeListener;
    }
}
