/*
 * Starts a WeChat payment: it registers appId with the WeChat API, then sends a PayReq filled from
 * the server's signed response.
 */
package com.alvovik.utility;

import android.support.v4.app.FragmentActivity;

import com.alvovik.model.data.response.DataPayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayUtils {

    public static String appId = "YOUR_WECHAT_APP_ID";
    public static String appSecret = "YOUR_WECHAT_APP_SECRET";

    public static void payWithWeChat(FragmentActivity activity, DataPayResult payResult){
        IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, null);
// 将该app注册到微信
        msgApi.registerApp(appId);

        PayReq req = new PayReq();
        // appId comes from the static field; the other six fields all come from
        // payResult.getSign().
        req.appId = appId;
        req.partnerId =payResult.getSign().getPartnerid();
        req.prepayId = payResult.getSign().getPrepayid();
        req.packageValue =payResult.getSign().get_package();
        req.nonceStr = payResult.getSign().getNoncestr();
        req.timeStamp = payResult.getSign().getTimestamp();
        req.sign = payResult.getSign().getSign();
        // sendReq only hands the request to WeChat; the payment result comes back through the
        // WeChat SDK's callback, not from this method.
        msgApi.sendReq(req);
    }
}
