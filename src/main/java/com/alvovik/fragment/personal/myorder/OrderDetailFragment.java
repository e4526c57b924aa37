/*
 * Shows one order fetched from the server and lets the user pay for it, cancel it or confirm
 * receipt. onCreateView binds the views, reads the order id stored with put by the launching
 * screen, and posts to user/order/detail. The response is kept in sureOrderDetail and rendered by
 * getDataShowView, which also decides the pay button's label and visibility and what the action
 * text does. Paying posts to user/order/getPaySign and passes the returned sign to the Alipay
 * helper or, for "weixin", registers a local receiver for "com.alvovik.pay_success" before
 * starting WeChat pay. Cancelling and confirming receipt close the screen and send local
 * broadcasts.
 */
package com.alvovik.fragment.personal.myorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.newbrach.Sign;
import com.alvovik.model.data.brach.DataOrderDetail;
import com.alvovik.model.data.brach.DataSign;
import com.alvovik.model.data.response.DataPayResult;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.PayUtils;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.utility.WXPayUtils;
import com.alvovik.view.DialogView;
import com.alvovik.view.FoldControl;
import com.alvovik.view.HeaderTopView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailFragment extends BaseFragment {

	private TextView send_nameView;
	private TextView phoneView;
	private TextView addressView;
	private TextView store_nameView;
	private TextView mode_nameView;
	private TextView pay_modeView;
	private TextView ship_feeView;
	private ImageView right_iconView;
	private TextView payview;
	private TextView goods_priceView;
	private TextView freightView;
	private TextView total_priceView;
	private LinearLayout rightLayout;
	private TextView cancel_orderView;
	/**
	 * Null until the detail response arrives; the pay click is ignored while it is null.
	 */
	private DataOrderDetail sureOrderDetail;
	private FoldControl  foldControl;
	/**
	 * Read in initView, so it must be set before OrderDetail builds the request.
	 */
	private String   orderId; 
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View  footview = inflater.inflate(R.layout.fragment_order_detail, null);
		initView(footview);
		// initView runs first because it reads orderId, which OrderDetail sends.
		OrderDetail();
		return footview;
		
	}
	
	
private void initView(View footview) {
	HeaderTopView header = (HeaderTopView) footview.findViewById(R.id.header_top);
	header.initView("确认订单", null, true);
	// Value stored under "order_id" with put by the screen that opened this one.
	orderId = (String) get("order_id");
	send_nameView =(TextView) footview.findViewById(R.id.send_name);
	phoneView =(TextView) footview.findViewById(R.id.phone);
	addressView =(TextView) footview.findViewById(R.id.address);
	store_nameView =(TextView) footview.findViewById(R.id.store_name);
	mode_nameView =(TextView) footview.findViewById(R.id.mode_name);
	pay_modeView =(TextView) footview.findViewById(R.id.pay_mode);
	ship_feeView =(TextView) footview.findViewById(R.id.ship_fee);
	payview =(TextView) footview.findViewById(R.id.pay_view);
	payview.setOnClickListener(onClickListener);
	right_iconView =(ImageView) footview.findViewById(R.id.right_icon);
	right_iconView.setVisibility(View.GONE);
	goods_priceView =(TextView) footview.findViewById(R.id.goods_price);
	freightView =(TextView) footview.findViewById(R.id.freight);
	cancel_orderView = (TextView) footview.findViewById(R.id.cancel_order);
	foldControl=(FoldControl) footview.findViewById(R.id.addlayout);
	total_priceView =(TextView) footview.findViewById(R.id.total_price);
	rightLayout =(LinearLayout) footview.findViewById(R.id.right_layout);
	rightLayout.setOnClickListener(onClickListener);
	header.setHeaderListenter(new HeaderTopView.HeaderListenter() {
		
		@Override
		public void rightlistenter() {
			
		}
		
		@Override
		public void backListenter() {
			// Back only pops this fragment; a pending request's callback can still render into the
			// views.
			popStack();
		}
	});

	}

	View.OnClickListener  onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pay_view:
				// The detail loads asynchronously, so a tap before it arrives does nothing rather
				// than reading a null order.
				if(sureOrderDetail!=null){
					payOrder();
				}
				break;
          
			default:
				break;
			}
		}
	};
	/**
	 * 获取后台给的数据
	 */
	private void getDataShowView(final DataOrderDetail sureOrderDetail) {
		   
		send_nameView.setText(sureOrderDetail.getOrder().getConsignee());
		phoneView.setText(sureOrderDetail.getOrder().getMobile());
		addressView.setText(sureOrderDetail.getOrder().getDetail_address());
		mode_nameView.setText(sureOrderDetail.getOrder().getShipping_name());
		pay_modeView.setText(sureOrderDetail.getOrder().getPay_name());
		// Amounts are server strings shown unchanged after the ¥ sign, so their format comes from
		// the server.
		goods_priceView.setText("¥"+sureOrderDetail.getOrder().getGoods_amount());
		freightView.setText("¥"+sureOrderDetail.getOrder().getShipping_fee());
		total_priceView.setText("¥"+sureOrderDetail.getOrder().getOrder_amount());
		store_nameView.setText(sureOrderDetail.getOrder().getBrand_names());
		// The shipping fee fills two views, the freight line and the ship-fee line.
		ship_feeView.setText("¥"+sureOrderDetail.getOrder().getShipping_fee());
		// The handler text serves both as this label and as the choice of action in the click
		// listener below.
		cancel_orderView.setText(sureOrderDetail.getOrder().getHandler());
		cancel_orderView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The action is picked by exact string match on the label; any other text makes
				// the tap do nothing.
				if(sureOrderDetail.getOrder().getHandler().equals("取消订单")){
					DialogView.showRechargeConfirmDialog(BaseActivity.getActivity(), "确定取消订单么?", "暂不取消","立即取消", new DialogView.DialogListener() {
						
						@Override
						public void sureButton() {
							// The cancel request is fired without waiting for its result; the
							// screen closes and "com.alvovik.cancel_order" is broadcast straight away
							// so listeners can refresh.
							SessionUtil.cancelOrder(sureOrderDetail.getOrder().getOrder_id());
							popStack();
							Intent intent=new Intent();
							intent.setAction("com.alvovik.cancel_order");
							LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
							
						}
					});
				}
				// Confirming receipt sends the id received from the launching screen, not the
				// order id from the response.
				if(sureOrderDetail.getOrder().getHandler().equals("确认收货")){
					DialogView.showRechargeConfirmDialog(BaseActivity.getActivity(), "是否确认收货?", "取消","确认", new DialogView.DialogListener() {
						@Override
						public void sureButton() {
							sureOrder(orderId);
						}
					});
				}
			}
		});
		// Hands the goods list and its count to the fold control to build the item rows.
		foldControl.initView(sureOrderDetail.getGoods_list(), sureOrderDetail.getGoods_count(),true);
		// Pay button rule: hidden for a "已取消" order or an amount that parses to zero or less (e.g.
		// "0.00" gives 0.0, hidden); otherwise shown, labelled by pay_code, and any code besides
		// "weixin" or "alipay" keeps the layout's text.
		if("已取消".equals(sureOrderDetail.getOrder().getHandler())){
			payview.setVisibility(View.GONE);
		}else if(Double.parseDouble(sureOrderDetail.getOrder().getOrder_amount())<=0){
			payview.setVisibility(View.GONE);
		}else{
			payview.setVisibility(View.VISIBLE);
			if(sureOrderDetail.getOrder().getPay_code().equals("weixin")){
				payview.setText("微信支付");
			}else if(sureOrderDetail.getOrder().getPay_code().equals("alipay")){
				payview.setText("支付宝支付");
			}
		}
	}
	
	//查询订单详情
	private void OrderDetail(){
		// The server expects one form field, "json", holding the serialized session and order_id.
		Map<String, String> params = new HashMap<String, String>();
		JSONObject obj = new JSONObject();
		try {
			obj.put("session", SessionUtil.getSession());
			obj.put("order_id", orderId);
			params.put("json", obj.toString());
			Log.w("gg","-----OrderDetail------" + orderId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only onResponse is overridden, so a failed request leaves the screen empty and the pay
		// button inert.
		OkHttpClientManager.postAsyn("user/order/detail", new OkHttpClientManager.ResultCallback<DataOrderDetail>() {

			@Override
			public void onResponse(DataOrderDetail json) {
				handleOrderDetail(json);
			}

		
			public void handleOrderDetail(DataOrderDetail json) {
				// Stored before rendering so the pay click guard and payOrder see the same order
				// that is shown.
				sureOrderDetail=json;
				getDataShowView(json);
			}
		}, params);
	}
	
	/**
	 * Registered only for the WeChat path, on "com.alvovik.pay_success". On success it closes this
	 * screen and opens the success page, tagging it "dingdanxiangqing" so the page offers the
	 * order center.
	 */
	public BroadcastReceiver  broadcastReceiver=new  BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// This screen is popped before the success page opens, so back from there does not
			// return to an already paid order.
			popStack();
			put("type", "dingdanxiangqing");
			launch(true, FragmentClasses.orderSuccessFragment);
		}
	};
/***
 * 支付的接口
 */
	private void payOrder(){
		Map<String, String> params = new HashMap<String, String>();
		JSONObject obj = new JSONObject();
		try {
			obj.put("session", SessionUtil.getSession());
			obj.put("order_sn", sureOrderDetail.getOrder().getOrder_sn());
			obj.put("log_id", sureOrderDetail.getOrder().getLog_id());
			// The amount paid is the order total as the server sent it.
			obj.put("pay_amount", sureOrderDetail.getOrder().getOrder_amount());
			obj.put("pay_code", sureOrderDetail.getOrder().getPay_code());
			params.put("json", obj.toString());
			Log.w("ff","-------sureOrderDetail-----------" + sureOrderDetail.getOrder().getOrder_sn());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The response carries the gateway sign fields used by either payment path below.
		OkHttpClientManager.postAsyn("user/order/getPaySign", new OkHttpClientManager.ResultCallback<DataSign>() {
		
			@Override
			public void onResponse(DataSign json) {
					handlePaySign(json);
			}

			public void handlePaySign(DataSign json) {
				// The Alipay path gets this fragment, the amount and the "dingdanxiangqing" tag,
				// and registers no receiver here.
				if(sureOrderDetail.getOrder().getPay_code().equals("alipay")){
					PayUtils.startPay(json.getSign(), OrderDetailFragment.this,sureOrderDetail.getOrder().getOrder_amount(),"dingdanxiangqing");					
				}else if(sureOrderDetail.getOrder().getPay_code().equals("weixin")){
					// Registered before the WeChat app opens so the success broadcast cannot
					// arrive before the receiver listens.
					registBroadCast();
					// Copies the six sign fields into a Sign wrapped in DataPayResult, the shape
					// WXPayUtils.payWithWeChat takes.
					DataPayResult  dataPayResult=new DataPayResult();
					Sign sign=new Sign();
					sign.setPartnerid(json.getPartnerid());
					sign.setPrepayid(json.getPrepayid());
					sign.set_package(json.get_package());
					sign.setNoncestr(json.getNoncestr());
					sign.setTimestamp(json.getTimestamp());
					sign.setSign(json.getSign());
					dataPayResult.setSign(sign);
					WXPayUtils.payWithWeChat(BaseActivity.getActivity(), dataPayResult);
				}
			}
		}, params);

	}
	
	//确认收货接口
	private void sureOrder(String orderid){
		Map<String, String> params = new HashMap<String, String>();
		JSONObject obj = new JSONObject();
		try {
			obj.put("session", SessionUtil.getSession());
			obj.put("order_id", orderid);
			params.put("json", obj.toString());
			Log.w("ff","-------gg---getListOrder-------" + orderid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The body is taken as a plain String and is not inspected.
		OkHttpClientManager.postAsyn("user/order/affirmReceived", new OkHttpClientManager.ResultCallback<String>() {

			@Override
			public void onResponse(String json) {
				handleAffirmResult(json);
			}

			public void handleAffirmResult(String json) {
				// Any response delivered to onResponse counts as success.
				ToastUtils.showToast(BaseActivity.getActivity(), "确认收货成功");
				// The screen closes first, then "com.alvovik.shuaxin_order" tells order lists to
				// reload.
				popStack();
				Intent intent=new Intent();
				intent.setAction("com.alvovik.shuaxin_order");
				LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
			}
		}, params);

	}
	/**
	 * 注册广播
	 */
	public void registBroadCast(){
		// Unregistering first keeps repeated pay taps from stacking registrations of the same
		// receiver.
		if(broadcastReceiver!=null){
			LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
		}
		LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(broadcastReceiver, new IntentFilter("com.alvovik.pay_success"));
	}
	/***
	 * 销毁这个界面
	 */
	 @Override
	 public void onDestroy() {
		 super.onDestroy();
		  // Removes the receiver so a later pay_success broadcast does not reach this destroyed
		  // fragment.
		  if(broadcastReceiver!=null){
				LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
		  }
	    };

}
