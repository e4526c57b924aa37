/*
 * Runs an Alipay payment on a worker thread and reports the result through a Handler. startPay
 * stores the fragment, order number and pay type in static fields, then starts a thread that calls
 * PayTask.pay and posts the raw result as message 0. payHandler reads the status through PayResult
 * and shows a toast; on success it gives the stored pay type to the fragment and launches the
 * order-success screen. Because this state is static, a second startPay before the first result
 * arrives sends the first result's navigation to the second call's fragment and type.
 */
package com.alvovik.utility;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.EpinApplication;
import com.alvovik.model.basemodel.PayResult;

/**
 * 支付的工具类
 */
public class PayUtils {

    /**
     * startPay sets these and payHandler reads them on success; only the latest call's values are
     * kept.
     */
    private static BaseFragment payFragment;
    private static String payOrderNo;
    private static String payType;
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that first loads
     * PayUtils; that must be the UI thread for the toasts and fragment launch to run there.
     */
    private static Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.w("gg","----------handleMessage----------------"+msg.obj);
            switch (msg.what) {
                case 0:{
                    // msg.obj is the raw string returned by PayTask.pay; PayResult supplies the
                    // status and result text read below.
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast(EpinApplication.getContext(),"支付成功");
                        // The stored payType is handed to the fragment before the success screen
                        // is launched.
                        payFragment.put("type",payType);
                        payFragment.launch(true, BaseFragment.FragmentClasses.orderSuccessFragment);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToast(EpinApplication.getContext(),"支付结果确认中");

                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            // 4000, 6001 and 6002 each have their own toast; any other status
                            // shows nothing.
                            ToastUtils.showToast(BaseActivity.getActivity(),"订单支付失败！");

                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtils.showToast(BaseActivity.getActivity(),"用户中途取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            ToastUtils.showToast(BaseActivity.getActivity(),"网络异常");
                        }

                    }
                    break;

                }
                default:
                    break;
            }
        }
    };

   public static void startPay(String orderInfo, BaseFragment baseFragment, String pyOrderNo, String payTyp) {
       payFragment=baseFragment;
       payOrderNo=pyOrderNo;
       payType=payTyp;
        final String  orderInfo1=orderInfo;
        Runnable payRunnable = new Runnable()   {

            @Override
            public void run() {
                // PayTask needs an Activity, which is taken from BaseActivity when the worker
                // thread runs.
                PayTask alipay = new PayTask(BaseActivity.getActivity());
                if (TextUtils.isEmpty(orderInfo1)) {
                    // Toasts must run on the UI thread, so the empty-order message goes through
                    // runOnUiThread.
                    BaseActivity.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(BaseActivity.getActivity(), "签名失败");
                        }
                    });
                } else {
                    // pay blocks until the payment flow returns, which is why it runs on
                    // payThread.
                    String result = alipay.pay(orderInfo1, true);
                    Log.w("gg", "------result-------" + result);

                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = result;
                    // Sending the result to payHandler moves its handling back to the handler's
                    // thread.
                    payHandler.sendMessage(msg);

                }

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
}
