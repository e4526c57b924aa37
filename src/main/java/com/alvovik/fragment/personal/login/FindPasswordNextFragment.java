/*
 * Second step of recovery: shows the phone handed over by the first step, asks the sms endpoint to
 * send a code to it, and compares the typed code with the code carried in the response.
 * dataRegistMsg stays null until handleSmsSent stores a response, and until then next is refused
 * with a toast. On a match, the uid read in initView is put back, this fragment pops, and
 * setPasswordFragment is launched. If the previous step did not put phone and uid, the views show
 * nothing and uid is null.
 */
package com.alvovik.fragment.personal.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.data.brach.DataRegistMsg;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.HeaderTopView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordNextFragment extends BaseFragment {
    private TextView codeTextView;
    private TextView phoneView, usernameView;
    private EditText message_phoneText;
    private DataRegistMsg dataRegistMsg;
    private String uid;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.get_code) {
                // The phone comes from a TextView set in initView, so it is empty only when no
                // phone was put beforehand.
                if (!StringUtil.isEmpty(phoneView.getText().toString())) {
                    getOtherSms(phoneView.getText().toString(),
                            "sms_find_signin");
                } else {
                    ToastUtils.showToast(BaseActivity.getActivity(),
                            "请输入手机号");

                }
            }
            if (v.getId() == R.id.next) {
                if (dataRegistMsg != null) {
                    // An empty input and a mismatch get the same toast; the comparison is exact
                    // and untrimmed, so a stored "4821" with a typed "4821 " is rejected.
                    if (StringUtil.isEmpty(message_phoneText.getText()
                            .toString())
                            || !message_phoneText.getText().toString()
                            .equals(dataRegistMsg.getCode())) {
                        ToastUtils.showToast(BaseActivity.getActivity(),
                                "验证码填写错误");
                    } else {
                        // The uid is put again so the set-password step can read it with get.
                        put("uid",uid);
                        popStack();
                        launch(true,FragmentClasses.setPasswordFragment);

                    }
                } else {
                    ToastUtils.showToast(BaseActivity.getActivity(),
                            "请先获取验证码");
                }


            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_password, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        HeaderTopView topView = (HeaderTopView) view
                .findViewById(R.id.header_top);
        topView.initView("找回密码", null, true);
        // Both values are cast to String, so a non-String value stored under phone or uid throws
        // ClassCastException here.
        String phone = (String) get("phone");
        uid= (String) get("uid");
        message_phoneText = (EditText) view.findViewById(R.id.message_phone);
        phoneView = (TextView) view.findViewById(R.id.phone);
        phoneView.setText(phone);
        usernameView = (TextView) view.findViewById(R.id.username);
        // The username view is filled with the phone number as well.
        usernameView.setText(phone);
        codeTextView = (TextView) view.findViewById(R.id.get_code);
        Button nextButton = (Button) view.findViewById(R.id.next);


        codeTextView.setOnClickListener(onClickListener);
        nextButton.setOnClickListener(onClickListener);
        topView.setHeaderListenter(new HeaderTopView.HeaderListenter() {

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
     * Sends mobile and type as the single json field. Each new response replaces dataRegistMsg, so
     * after several requests only the code from the newest response is accepted.
     */
    public void getOtherSms(String mobile, final String type) {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("type", type);

            params.put("json", jsonObject.toString());
            Log.w("ff",
                    "-------getSms-----------" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("sms",
                new OkHttpClientManager.ResultCallback<DataRegistMsg>() {
                    @Override
                    public void onResponse(DataRegistMsg response) {
                        handleSmsSent(response);
                    }

                    public void handleSmsSent(DataRegistMsg response) {
                        // Storing the response is what lets the next button move on from the
                        // "request a code first" toast.
                        dataRegistMsg = response;
                        ToastUtils.showToast(BaseActivity.getActivity(), "信息已发送");
                    }

                }, params);
    }


}
