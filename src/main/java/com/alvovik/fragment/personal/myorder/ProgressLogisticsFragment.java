/*
 * Shows the shipping progress of one order, whose id it reads from the "order_id" entry. On
 * creation it posts the session and that id to "order/express". When the reply's result is "ok",
 * the status, carrier and waybill number are filled in and the logistics list is rebuilt as one
 * inflated row per entry. Otherwise the result text is shown as a toast. Rows are added in reverse
 * list order, and only the entry at the last index, which ends up at the top, gets the red marker.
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

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.Logistics;
import com.alvovik.model.data.response.DataExpress;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.HeaderTopView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProgressLogisticsFragment extends BaseFragment {
    private TextView order_numView;
    private TextView order_timeView;
    private TextView invoice_noView;
    private LinearLayout layout;
    private String order_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_progress_logistics_detail, null);
        initView(view);
        getProgressDetail();
        return view;
    }

    private void initView(View view) {
        HeaderTopView headerTopView = (HeaderTopView) view.findViewById(R.id.header_top);
        headerTopView.initView("物流进度", null, true);

        order_numView = (TextView) view.findViewById(R.id.order_num);
        order_timeView = (TextView) view.findViewById(R.id.order_time);
        invoice_noView = (TextView) view.findViewById(R.id.invoice_no);
        // Filled by the launching screen before navigation, for example ProgressDetailFragment
        // puts its order id under this key.
        order_id = (String) get("order_id");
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
     * A fresh row is inflated on every call with no view reuse. The by_name field is always hidden
     * on this screen. position is compared with size to choose the marker: with size 3, position 2
     * is red and 1 and 0 are gray.
     */
    public View getProgressCellView(Logistics logistics, int size, int position) {
        View view = View.inflate(getContext(), R.layout.fragement_progress_detail_lv_item, null);
        TextView itemTitle = (TextView) view.findViewById(R.id.back_note);
        TextView itemTitle2 = (TextView) view.findViewById(R.id.time);
        TextView itemTitle3 = (TextView) view.findViewById(R.id.by_name);
        ImageView imageView = (ImageView) view.findViewById(R.id.left);
        itemTitle.setText(logistics.getContext());
        itemTitle2.setText(logistics.getTime());

        itemTitle3.setVisibility(View.GONE);

        if (position == size - 1) {
            imageView.setBackgroundResource(R.drawable.progress_red);
        } else {
            imageView.setBackgroundResource(R.drawable.profress_grays);
        }
        return view;
    }

    /**
     * Posts the session and order_id as one "json" form field. A JSON failure still sends the
     * request, just without that field.
     */
    private void getProgressDetail() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("session", SessionUtil.getSession());
            jsonObj.put("order_id", order_id);
            params.put("json", jsonObj.toString());
            Log.w("ff", "-------json-----getProgressDetail------" + order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClientManager.ResultCallback callback = new OkHttpClientManager.ResultCallback<DataExpress>() {
            @Override
            public void onResponse(DataExpress msg) {
                showExpress(msg);
            }
        };
        OkHttpClientManager.postAsyn("order/express", callback, params);

    }

    private void showExpress(DataExpress msg) {
        // Only the exact result "ok" fills the views. Any other result string is itself shown as
        // the toast text.
        if (msg.getResult().equals("ok")) {
            order_numView.setText("运输状态：" + msg.getStatus());
            order_timeView.setText("承运来源：" + msg.getShipping_name());
            invoice_noView.setText("运单编号：" + msg.getInvoice_no());
            showProgressView(msg.getContent());
        } else {
            ToastUtils.showToast(BaseActivity.getActivity(),msg.getResult());
        }
    }

    /**
     * Rows are added from the last index down, so with entries [a, b, c] the layout shows c (red),
     * then b, then a. An empty list leaves the layout's existing children in place. The list must
     * not be null, since isEmpty is called on it.
     */
    private void showProgressView(List<Logistics> msg) {
        if (!msg.isEmpty()) {
            // Clears old rows first so a second reply does not add its entries after the previous
            // ones.
            layout.removeAllViews();
            for (int i = msg.size() - 1; i >= 0; i--) {
                layout.addView(getProgressCellView(msg.get(i), msg.size(), i));
            }
        }
    }


}
