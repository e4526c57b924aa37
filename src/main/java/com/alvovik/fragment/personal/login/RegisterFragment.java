/*
 * Handles phone registration on one screen. It shows a 4-digit picture code generated on the
 * device, asks "sms" for a phone code, and checks both codes locally before posting to
 * "user/signup". The SMS response is kept in dataRegistMsg, and the submit handler compares the
 * phone number and the typed code against it. Submission therefore cannot pass until a code has
 * been requested. On a successful signup, the returned user and session fields and the typed
 * password are stored in the "epinUser" prefs, and the fragment pops itself.
 */
package com.alvovik.fragment.personal.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.data.brach.DataRegistMsg;
import com.alvovik.model.data.response.DataLoginUser;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.CountDownTimerUtils;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.HeaderTopView;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends BaseFragment {
    private Button nextButton;
    private Button getphone_code;
    private EditText phoneText, card_codeText, passwordText, phone_codeText;
    private TextView image_codeButton, agreementView;
    private CheckBox selectCheckBox;
    /**
     * Null until the first "sms" response. Each new response replaces it, so only the number and
     * code from the latest request are accepted.
     */
    private DataRegistMsg dataRegistMsg;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, like the other fragments here.
        View view = inflater.inflate(R.layout.fragment_register, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        final HeaderTopView headertop = (HeaderTopView) view.findViewById(R.id.header_top);
        headertop.initView("用户注册", null, true);

        //初始化view
        phoneText = (EditText) view.findViewById(R.id.phone);
        card_codeText = (EditText) view.findViewById(R.id.card_code);
        image_codeButton = (TextView) view.findViewById(R.id.image_code);
        phone_codeText = (EditText) view.findViewById(R.id.phone_code);
        passwordText = (EditText) view.findViewById(R.id.password);
        agreementView = (TextView) view.findViewById(R.id.agreement);
        selectCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
        nextButton = (Button) view.findViewById(R.id.sure);
        getphone_code = (Button) view.findViewById(R.id.getphone_code);
        nextButton.setOnClickListener(onClickListener);
        getphone_code.setOnClickListener(onClickListener);
        headertop.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });

        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The article id and title are put in the shared store before the web view
                // fragment is launched.
                put("article_id", "6");
                put("article_title", "用户协议");
                launch(true, FragmentClasses.currencyWebViewFragment);
            }
        });

        //图形验证码
        StringBuilder builder = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 4; i++) {
            int randomNum = random.nextInt(10);
            builder.append(String.valueOf(randomNum) + "  ");

        }
        image_codeButton.setText(builder.toString());
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.sure) {
                // The agreement checkbox is checked first; none of the code checks run while it is
                // unticked.
                if (selectCheckBox.isChecked()) {
                        //图形验证码校验
                        if (!card_codeText.getText().toString().trim().equals(image_codeButton.getText().toString().replace(" ", ""))) {
                            ToastUtils.showToast(BaseActivity.getActivity(), "图形验证码填写错误");
                            return;
                        }
                        //手机验证码校验
                        if (dataRegistMsg != null) {
                            // The phone field must equal the number in the stored response
                            // exactly, untrimmed, so changing the number after requesting a code
                            // blocks submission.
                            if (StringUtil.isEmpty(phoneText.getText().toString()) || !phoneText.getText().toString().equals(dataRegistMsg.getMobile())) {
                                ToastUtils.showToast(BaseActivity.getActivity(), "验证码不正确，请重新获取");
                                return;
                            }
                            // An exact string match against the code from the stored response.
                            if (StringUtil.isEmpty(phone_codeText.getText().toString()) || !phone_codeText.getText().toString().equals(dataRegistMsg.getCode())) {
                                ToastUtils.showToast(BaseActivity.getActivity(), "验证码填写错误");
                                return;
                            }

                        } else {
                            ToastUtils.showToast(BaseActivity.getActivity(), "请先获取验证码");
                            return;
                        }
                    // Reached only after the checkbox, picture code, phone and SMS code checks all
                    // pass.
                    regist();

                } else {
                    ToastUtils.showToast(BaseActivity.getActivity(), "请勾选用户协议");
                }
            }

            if (v.getId() == R.id.getphone_code) {

                // Only non-emptiness is checked. The countdown starts before the request is sent
                // and whether or not it succeeds.
                if (!StringUtil.isEmpty(phoneText.getText().toString())) {
                    countDown();
                    // Passes a null type; see getOtherSms.
                    getOtherSms(phoneText.getText().toString(), null);
                } else {
                    ToastUtils.showToast(BaseActivity.getActivity(), "请输入手机号");
                }

            }
        }
    };

    private void countDown() {
        // A one-minute countdown in one-second steps, applied to the get-code button. Each tap
        // creates a new timer.
        CountDownTimerUtils timer = new CountDownTimerUtils(getphone_code, 60000, 1000);
        timer.start();
    }

    /**
     * 用户注册
     */
    private void regist() {
        Map<String, String> paramsMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", phoneText.getText().toString());
            jsonObject.put("mobile_code", phone_codeText.getText().toString());
            jsonObject.put("password", passwordText.getText().toString());
            // The register_mode value is the same on every request.
            jsonObject.put("register_mode", "1");
            paramsMap.put("json", jsonObject.toString());
            Log.w("ff", "-------json-----regist------");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/signup", new OkHttpClientManager.ResultCallback<DataLoginUser>() {
            @Override
            public void onResponse(DataLoginUser response) {
                onRegisterSuccess(response);
            }

            public void onRegisterSuccess(DataLoginUser response) {
                // If the response or its user is null, nothing happens and no message is shown.
                if (response != null && response.getUser() != null) {
                    Log.w("ff", "-------response------" + response);
                    // The stored username is the name returned by the server, not the typed phone;
                    // the password comes from the field.
                    PrefsUtil.getPrefs("epinUser").put("username",  response.getUser().getName());
                    PrefsUtil.getPrefs("epinUser").put("password", passwordText.getText().toString());
                    PrefsUtil.getPrefs("epinUser").put("mobile",  response.getUser().getMobile());
                    PrefsUtil.getPrefs("epinUser").put("sid",  response.getSession().getSid());
                    PrefsUtil.getPrefs("epinUser").put("uid",  response.getSession().getUid());

                    // The fragment is popped before the toast is shown; the toast uses the
                    // activity, not this fragment.
                    popStack();
                    ToastUtils.showToast(BaseActivity.getActivity(), "注册成功");
                }
            }
        }, paramsMap);
    }

    /**
     * 获取手机验证码
     */
    public void getOtherSms(String phone, String type) {
        Map<String, String> paramsMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", phone);
            // In org.json, put with a null value removes the key, so the call from the get-code
            // button sends only {"mobile":"..."}.
            jsonObject.put("type", type);
            paramsMap.put("json", jsonObject.toString());
            Log.w("ff", "-------getSms-----------" + jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("sms", new OkHttpClientManager.ResultCallback<DataRegistMsg>() {
            @Override
            public void onResponse(DataRegistMsg response) {
                onSmsSent(response);
            }

            public void onSmsSent(DataRegistMsg response) {
                // Overwrites any earlier response. This is what the submit handler checks against.
                dataRegistMsg = response;
                ToastUtils.showToast(BaseActivity.getActivity(), "信息已发送");
            }
        }, paramsMap);
    }
}
