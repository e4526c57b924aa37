/*
 * Receives WeChat payment results. The SDK instance created in onCreate dispatches each incoming
 * intent, including those that arrive through onNewIntent, to onResp; onReq does nothing. A
 * successful payment shows a result dialog, sends the local broadcast "com.alvovik.pay_success"
 * through the application context so receivers elsewhere in the app can react, and finishes when
 * the dialog is dismissed. Any other payment result code ends in an immediate finish, with a toast
 * for ERR_COMM and user cancel.
 */
package com.alvovik.wxapi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.alvovik.EpinApplication;
import com.alvovik.utility.ToastUtils;
import com.alvovik.utility.WXPayUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	
	@Override
	protected void onCreate(Bundle bundle){
		super.onCreate(bundle);
		api=WXAPIFactory.createWXAPI(this,WXPayUtils.appId);
        api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}
	
	@Override
	public void onReq(BaseReq req)
	{
	}
	
	@Override
	public void onResp(BaseResp resp)
	{
		// Only pay responses are acted on; other response types are ignored.
		if(resp.getType()==ConstantsAPI.COMMAND_PAY_BY_WX){
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setTitle("支付结果");
	        if(resp.errCode==BaseResp.ErrCode.ERR_OK)
	        {	
	        	builder.setMessage("支付成功！");
	        	builder.setPositiveButton("确定", null);
	        	// Finishing is deferred until dismissal so the dialog stays visible; show()
	        	// returns the dialog that the listener is attached to.
	        	builder.show().setOnDismissListener(new DialogInterface.OnDismissListener() {
	        		@Override
	        		public void onDismiss(DialogInterface dialog) {
	        			finish();
	        		}
	        	});
	        	//发送广播
	        	Intent data = new Intent();
	 			data.setAction("com.alvovik.pay_success");
	 			// Uses the application context's LocalBroadcastManager, so only in-process
	 			// receivers registered for this action get it.
	 			LocalBroadcastManager.getInstance(EpinApplication.getContext()).sendBroadcast(data);
	 			// Skips the finish() below, which would otherwise close the activity while the
	 			// dialog is still shown.
	 			return;
	        }
	        else if(resp.errCode==BaseResp.ErrCode.ERR_COMM)
	        {
	        	ToastUtils.showToast(getApplicationContext(), "支付失败。");
	        }
	        else if(resp.errCode==BaseResp.ErrCode.ERR_OK)
	        {
	        	ToastUtils.showToast(getApplicationContext(), "已成功分享到微信朋友圈！");
	        }
	        else if(resp.errCode==BaseResp.ErrCode.ERR_USER_CANCEL)
	        {
	        	ToastUtils.showToast(getApplicationContext(), "用户取消！");
	        }
	        else if(resp.errCode==BaseResp.ErrCode.ERR_OK)
	        {
	        	ToastUtils.showToast(getApplicationContext(), "用户取消！");
	        }
	        // Reached by every non-success pay result, including codes with no matching branch.
	        finish();
		}
	}
}
