/*
 * Shows a day/hour/minute/second countdown that ticks once a second. initCountDown inflates the
 * four text fields, parses the remaining time and starts a worker thread; the worker posts a
 * message every second to timeHandler, which decrements the stored fields through computeTime and
 * redraws them. isRun is shared between the UI thread and the worker: detaching clears it to end
 * the loop, reattaching sets it and starts a new worker if needed, and reaching zero clears it
 * too.
 */
package com.alvovik.view.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.R;
import com.alvovik.utility.DateUtils;

/**
 * 商品的倒计时，按天、时、分、秒显示
 */
public class EpinCountDownView extends LinearLayout {

    /**
     * volatile because the UI thread writes it while the worker thread reads it in its loop.
     */
    private volatile boolean isRun = true;    //是否继续计时
    private Thread runThread;
    private TextView newSellDay,newSellHour,newSellMinutes,newSellSecond;
    private String countDownTime;
    private long mDays,mHours,mMinutes,mSeconds;
    public EpinCountDownView(Context context) {
        super(context);
    }

    public EpinCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before attachment restarts anything; onAttachedToWindow checks newSellDay to
     * see whether this has run.
     */
    public void initCountDown(String start, String over) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_count_down_layout,this);
        newSellDay = (TextView) view.findViewById(R.id.tv_product_new_sell_day_time);
        newSellHour = (TextView) view.findViewById(R.id.tv_product_new_sell_hour_time);
        newSellMinutes = (TextView) view.findViewById(R.id.tv_product_new_sell_minute_time);
        newSellSecond = (TextView) view.findViewById(R.id.tv_product_new_sell_second_time);
        countDownTime = DateUtils.formatTimeDifference(start, over);
        // The difference string is split on "-", and fields 2 to 5 are read as days, hours,
        // minutes and seconds, so it needs at least six numeric parts.
        String[] str = countDownTime.split("-");
        mDays = Long.valueOf(str[2]);
        mHours =Long.valueOf(str[3]);
        mMinutes = Long.valueOf(str[4]);
        mSeconds = Long.valueOf(str[5]);
        startRun();
    }



    // 开始倒计时，每秒发送一次更新消息
    private void startRun(){
        // The worker only sleeps and sends messages; all field changes and UI updates happen in
        // timeHandler.
        runThread = new Thread(new Runnable() {
            public void run() {
                while (isRun) {
                    try{
                        Thread.sleep(1000);
                        Message msg = Message.obtain();
                        msg.what = 1;
                        timeHandler.sendMessage(msg);
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }
                }

            }
        });
        runThread.start();
}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only after initCountDown has run and a detach has stopped the timer.
        if (newSellDay != null && !isRun) {
            isRun = true;
            // Skips starting a second worker while the old one has not yet left its loop.
            if (runThread == null || !runThread.isAlive()) {
                startRun();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The worker notices this after its current sleep, so it may still post one more tick.
        isRun = false;
        super.onDetachedFromWindow();
    }

    private Handler timeHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                // Decrements before drawing, so the first display after one second is already one
                // second less than parsed.
                computeTime();
                //更新时间
                if (mDays < 10){
                    newSellDay.setText("0"+mDays+"天");
                }
                else {
                    newSellDay.setText(mDays+"天");
                }
                if (mHours < 10){
                    newSellHour.setText("0"+mHours+"时");
                }
                else {
                    newSellHour.setText(mHours+"时");
                }
                if (mMinutes < 10){
                    newSellMinutes.setText("0"+mMinutes+"分");
                }
                else {
                    newSellMinutes.setText(mMinutes+"分");
                }
                if (mSeconds < 10){
                    newSellSecond.setText("0"+mSeconds+"秒");
                }
                else {
                    newSellSecond.setText(mSeconds+"秒");
                }

                // Once hours, minutes and seconds are zero, all four fields are redrawn with their
                // zero padding.
                if(mHours == 0 && mMinutes == 0 && mSeconds == 0){
                    newSellDay.setText((mDays < 10 ? "0" : "")+mDays+"天");
                    newSellHour.setText("0"+mHours+"时");
                    newSellMinutes.setText("0"+mMinutes+"分");
                    newSellSecond.setText("0"+mSeconds+"秒");
                }
            }
        }
    };

    // 倒计时计算
    private    void computeTime() {
        // Stops the worker at zero, leaving all fields at 0 so later ticks change nothing.
        if (mDays == 0 && mHours == 0 && mMinutes == 0 && mSeconds == 0) {
            isRun = false;
            return;
        }
        // Borrows down the chain: 1d 0h 0m 0s becomes seconds -1, then 59s with minutes -1, then
        // 59m with hours -1, then 23h with days 0, giving 0d 23h 59m 59s.
        mSeconds--;
        if(mSeconds<0){
            mMinutes--;
            mSeconds = 59;
            if(mMinutes<0){
                mMinutes = 59;
                mHours--;
                if (mHours<0){
                    mHours = 23;
                    mDays--;
                }
            }
        }
    }

}
