/*
 * Runs a countdown on a button: each tick disables clicks and shows the remaining whole seconds
 * with the first digit red. onFinish restores the "重新获取" label, clickability and background.
 */
package com.alvovik.utility;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.alvovik.R;

/**
 * 倒计时的工具类
 */
public class CountDownTimerUtils extends CountDownTimer {
    private Button mTextView;
    public CountDownTimerUtils(Button textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mTextView = textView;

    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division rounds down, so 59,400 ms remaining shows "59".
        mTextView.setText(millisUntilFinished / 1000 +"");
        mTextView.setBackgroundResource(R.drawable.bg_identify_code_press);
        SpannableString spannableString = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        // Only the first character is colored, so "59" shows a red 5 and a plain 9.
        spannableString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        mTextView.setText(spannableString);
    }

    @Override
    public void onFinish() {
        mTextView.setText("重新获取");
        mTextView.setClickable(true);
        mTextView.setBackgroundResource(R.drawable.checked_shape);
    }
}
