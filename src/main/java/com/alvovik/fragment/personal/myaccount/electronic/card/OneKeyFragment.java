/*
 * Shows one card's number and password, read from stored values under the keys card_sn and
 * card_password. It recharges the user's account with that card after a confirmation dialog.
 * Confirming calls getOneKey, which posts the session, the type recharge and the displayed card
 * details to user/card, then shows the server's result text in a toast.
 */
package com.alvovik.fragment.personal.myaccount.electronic.card;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.data.response.DataResult;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.DialogView;
import com.alvovik.view.HeaderTopView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyFragment extends BaseFragment {
    private TextView card_numView, card_passwordView;
    private String code;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_one_key, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        HeaderTopView headerView = (HeaderTopView) view.findViewById(R.id.header_top);
        headerView.initView("一键充值", null, true);
        // The values are cast to String and only displayed here; the request later reads them back
        // from the TextViews.
        String card_password = (String) get("card_password");
        String card_sn = (String) get("card_sn");
        code = (String) get("code");
        Button one_key = (Button) view.findViewById(R.id.one_key);
        card_numView = (TextView) view.findViewById(R.id.card_num);
        card_passwordView = (TextView) view.findViewById(R.id.card_password);
        card_numView.setText(card_sn);
        card_passwordView.setText(card_password);
        one_key.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sureButton is the only dialog callback overridden here, so the request starts
                // only when the confirm button fires it.
                DialogView.showRechargeDialog(getActivity(), "确定充值到您的账户", "", "稍后","立即充值", new DialogView.DialogListener() {
                    @Override
                    public void sureButton() {
                        getOneKey();
                    }
                });
            }
        });

        headerView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                // Back in the header pops this fragment off the stack, and the right-hand header
                // action does nothing.
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });
    }

    /**
     * Builds a "json" form field holding the session, the type and a nested rechdata object with
     * card_sn and card_password. Both values are read from the TextViews, so the request sends
     * what is on screen. A JSONException is only printed, and the post is still made without that
     * field.
     */
    private void getOneKey() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jb = new JSONObject();
        try {
            jb.put("session", SessionUtil.getSession());
            jb.put("type", "recharge");
            JSONObject job=new JSONObject();
            job.put("card_sn",card_numView.getText());
            job.put("card_password",card_passwordView.getText());
            jb.put("rechdata",job);
            params.put("json", jb.toString());
            // the request body carries the session token and the card password, so it is not logged
            Log.w("ff", "-------getOneKey-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.ResultCallback<DataResult> callback = new OkHttpClientManager.ResultCallback<DataResult>() {

            @Override
            public void onResponse(DataResult response) {
                handleResult(response);
            }
            public void handleResult(DataResult response) {
                // The server's result string is shown as it is, with no success check here.
                ToastUtils.showToast(BaseActivity.getActivity(),response.getResult());
            }
        };
        OkHttpClientManager.postAsyn("user/card", callback, params);
    }

}
