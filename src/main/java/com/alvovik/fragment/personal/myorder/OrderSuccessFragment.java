/*
 * Shows the success page after an order is paid and routes its one button by the "type" value the
 * previous screen stored with put. "jifenjilu" labels the button for the points record and opens
 * epinGoldDetailFragment; any other value, such as "dingdanxiangqing", opens the order center with
 * "viewPage" set to 0.
 */
package com.alvovik.fragment.personal.myorder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.view.HeaderTopView;

public class OrderSuccessFragment extends BaseFragment {

	private TextView pay_num;
	private TextView order_id;
	private Button cheak_order;
	/**
	 * Replaced in initView by the stored "type" value.
	 */
	private String type="";
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View  footview = inflater.inflate(R.layout.fragment_order_pay_success, null);
		initView(footview);
		return footview;
	}

	private void initView(View footview) {
		HeaderTopView header = (HeaderTopView) footview.findViewById(R.id.header_top);
		header.initView("下单成功", null, true);
		type=(String) get("type");
		pay_num=(TextView) footview.findViewById(R.id.pay_num);
		order_id=(TextView) footview.findViewById(R.id.order_id);
		cheak_order=(Button) footview.findViewById(R.id.cheak_order);
		// The label is chosen here and the same test picks the destination in onClick, so both
		// must change together.
		if(type.equals("jifenjilu")){
			cheak_order.setText("查看积分记录");
		}else{
			cheak_order.setText("查看订单");		
			}
		cheak_order.setOnClickListener(onClickListener);
		header.setHeaderListenter(new HeaderTopView.HeaderListenter() {
			
			@Override
			public void rightlistenter() {
				
			}
			
			@Override
			public void backListenter() {
			   popStack();
			}
		});
	}
	View.OnClickListener   onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cheak_order://查询订单
				// This page closes before the next one opens, so back does not return to it.
				popStack();
				if(type.equals("jifenjilu")){
					launch(true, FragmentClasses.epinGoldDetailFragment);
				}else{
				// Stored for the order center before launch, so it is in place when that screen
				// reads "viewPage".
				put("viewPage", 0);
				launch(true, FragmentClasses.orderCenterFragment);
				}
				break;

			default:
				break;
			}
		}
	};
}
