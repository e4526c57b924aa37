/*
 * Shows the details of one return or exchange request, identified by the value stored under
 * "back_id". initView must run before getProgressDetail because it reads that id into ret_id,
 * which the request sends. The request posts the session and ret_id to "user/order/refoundDetail",
 * and showDetail fills the product, request, status and contact views from the reply. Tapping the
 * progress row stores the reply's order id under "order_id" and launches the logistics screen,
 * which reads that key.
 */
package com.alvovik.fragment.personal.myorder;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.data.brach.DataRefoundDetail;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.ImageLoader2;
import com.alvovik.utility.SessionUtil;
import com.alvovik.view.HeaderTopView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressDetailFragment extends BaseFragment {

    private TextView order_id;
    private TextView order_applytime;
    private TextView order_type;
    private ImageView picView;
    private TextView order_state;
    private TextView return_resource;
    private TextView return_value;
    private TextView contact_user;
    private TextView phone;
    private TextView address;
    private TextView product_name;
    private TextView product_price;
    private TextView product_num;
    /**
     * Return request id, read from the "back_id" entry during initView and sent to the server as
     * "ret_id".
     */
    private String ret_id;
    private LinearLayout layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_progress_detail, null);
        initView(view);
        // Called after initView because the request body uses ret_id, which initView assigns.
        getProgressDetail();
        return view;
    }

    private void initView(View view) {
        HeaderTopView headerTopView = (HeaderTopView) view.findViewById(R.id.header_top);
        // The title "退换货详情" means return/exchange details. The back action pops this fragment off
        // the stack, and the right-side action does nothing.
        headerTopView.initView("退换货详情", null, true);

        order_id = (TextView) view.findViewById(R.id.order_id);
        order_applytime = (TextView) view.findViewById(R.id.order_applytime);
        order_type = (TextView) view.findViewById(R.id.order_type);
        picView = (ImageView) view.findViewById(R.id.pic);
        order_state = (TextView) view.findViewById(R.id.order_state);
        return_resource = (TextView) view.findViewById(R.id.return_resource);
        return_value = (TextView) view.findViewById(R.id.return_value);
        contact_user = (TextView) view.findViewById(R.id.contact_user);
        phone = (TextView) view.findViewById(R.id.phone);
        address = (TextView) view.findViewById(R.id.address);
        product_name = (TextView) view.findViewById(R.id.product_name);
        product_price = (TextView) view.findViewById(R.id.product_price);
        product_num = (TextView) view.findViewById(R.id.product_num);
        ret_id = (String) get("back_id");
        layout = (LinearLayout) view.findViewById(R.id.progress_layout);

        headerTopView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });
    }

    /**
     * Posts the session and ret_id as one "json" form field. If JSON building fails, the request
     * is sent without that field.
     */
    private void getProgressDetail() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("session", SessionUtil.getSession());
            jsonObj.put("ret_id", ret_id);
            params.put("json", jsonObj.toString());
            Log.w("ff", "-------json-----getProgressDetail------" + ret_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClientManager.ResultCallback callback = new OkHttpClientManager.ResultCallback<DataRefoundDetail>() {
            @Override
            public void onResponse(DataRefoundDetail msg) {
                showDetail(msg);
            }
        };
        OkHttpClientManager.postAsyn("user/order/refoundDetail", callback, params);

    }

    private void showDetail(DataRefoundDetail msg) {
        product_name.setText(msg.getGoods_name());
        // Price gets a "¥" prefix, and quantity is shown as "数量：x" followed by the returned count,
        // for example "数量：x2".
        product_price.setText("¥" + msg.getGoods_price());
        product_num.setText("数量：x" + msg.getReturn_number());
        ImageLoader2.display(picView, msg.getGoods_thumb(), R.mipmap.product_icon);

        order_id.setText(msg.getReturn_sn());
        order_applytime.setText(msg.getApply_time());
        // Return type codes map as "0" to repair, "1" to return and "2" to exchange. Any other
        // code leaves the label's layout text unchanged, and a null code throws on equals.
        if (msg.getReturn_type().equals("0")) {
            order_type.setText("维修");
        } else if (msg.getReturn_type().equals("1")) {
            order_type.setText("退货");
        } else if (msg.getReturn_type().equals("2")) {
            order_type.setText("换货");
        }
        order_state.setText(msg.getReturn_status());
        return_resource.setText(msg.getReturn_cause());
        return_value.setText(msg.getRefound_status());
        contact_user.setText(msg.getAddressee());
        phone.setText(msg.getPhone());
        // The detailed part is placed before the general address with no separator between them.
        address.setText(msg.getAddress_detail() + msg.getAddress());
        // The progress row opens the logistics of the order the goods came with.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // put must precede launch: ProgressLogisticsFragment reads get("order_id") while
                // building its view.
                put("order_id", msg.getOrder_id());
                launch(true, FragmentClasses.progressLogisticsFragment);
            }
        });
    }
}
