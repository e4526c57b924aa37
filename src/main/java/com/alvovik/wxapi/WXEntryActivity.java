/*
 * Handles callbacks from the WeChat SDK for this app. onCreate builds an IWXAPI from
 * WXPayUtils.appId, and onCreate and onNewIntent pass each incoming intent to it, which calls back
 * onReq or onResp. For a successful authorization response, the returned code is sent
 * asynchronously to the WeChat OAuth access-token endpoint through getToken. Success, cancel and
 * denial each show a toast and close the activity. The two onXxxFromWXReq handlers either relaunch
 * the app or toast extension info carried by an incoming message.
 */
package com.alvovik.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.WXPayUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler {
	
	/**
	 * Created in onCreate and reused by onNewIntent, so onCreate must run first.
	 */
	private IWXAPI api;
	/**
	 * 处理微信发来的请求
	 */
	public void onGetMessageFromWXReq(WXMediaMessage message) {
		if (message != null) {
			// Launch intent of this app's own package, which brings its main entry screen forward.
			Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
			startActivity(iLaunchMyself);
		}
	}
	/**
	 * 显示微信传来的扩展信息
	 */
	public void onShowMessageFromWXReq(WXMediaMessage message) {
		if (message != null && message.mediaObject != null
				&& (message.mediaObject instanceof WXAppExtendObject)) {
			// The instanceof check above makes this cast valid; extInfo is the text shown in the
			// toast.
			WXAppExtendObject obj = (WXAppExtendObject) message.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onCreate(Bundle bundle){
		super.onCreate(bundle);
		Log.w("gg", "=======11111=============");
		api=WXAPIFactory.createWXAPI(this,WXPayUtils.appId,false);
		api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		Log.w("gg", "=======222222=============");
		// Replaces the stored intent so later getIntent calls see the newest one, not the one from
		// onCreate.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req)
	{
		Log.w("gg", "=======333333============="+req.getType());
	}
	
	@Override
	public void onResp(BaseResp resp)
	{
		// Responses of any other type are ignored here.
		if(resp.getType()==ConstantsAPI.COMMAND_SENDAUTH)
		{
			Log.w("gg", "===========COMMAND_SENDAUTH===="+resp.getType());
			if(resp.errCode==BaseResp.ErrCode.ERR_OK){
				Toast.makeText(this, "发送成功", Toast.LENGTH_LONG).show();
				// Only a SendAuth.Resp carries the authorization code, so the cast is guarded.
				if (resp instanceof SendAuth.Resp) {
					final SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
					final String code = sendAuthResp.code;
					// The request is asynchronous, so finish below runs without waiting for the
					// token response.
					getToken(code);
					Log.w("gg", "===========返回的code===="+code);
				}
				finish();
			}
			else if(resp.errCode==BaseResp.ErrCode.ERR_USER_CANCEL)
			{
				Toast.makeText(this, "发送取消", Toast.LENGTH_LONG).show();
				finish();
			}
			else if(resp.errCode==BaseResp.ErrCode.ERR_AUTH_DENIED)
			{
				Toast.makeText(this, "发送被拒绝", Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}
	
	private void getToken(String code)
	{
		// appId, appSecret and the received code go in as query parameters, with grant_type
		// authorization_code, to exchange the code for a token.
		final String url="https://api.weixin.qq.com/sns/oauth2/access_token?appid="+WXPayUtils.appId+"&secret="+WXPayUtils.appSecret+"&code="+code+"&grant_type=authorization_code";
		// 不记录包含 secret 的完整地址
		Log.w("gg", "===========getToken====");
		OkHttpClientManager.getAsyn(url, new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onResponse(String response) {
				// Writes only a fixed marker to the log, not the response body.
				logResponse(response);
			}
			
			public void logResponse(String str)
			{
				// 响应中含有 access_token，不记录内容
				Log.w("gg", "===========str====");
			}
		});
	}
}
