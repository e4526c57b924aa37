/*
 * First step of password recovery: the user enters a phone number and retypes the four digits
 * shown on screen. The number is posted to user/findPass/findOne only when the typed text matches
 * those digits. The returned uid and the phone are then stored with put, this fragment pops, and
 * FindPasswordNextFragment is launched to read them with get. The digits are drawn once in
 * initView, so they stay the same until the view is created again.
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
import com.alvovik.model.data.response.DataFindPassword;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.HeaderTopView;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordFragment extends BaseFragment {
    private EditText phoneEditText, verification_phoneText;
    private TextView numTextView;
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The checks run in order, phone, then code, then match, and only the first failing
            // one shows its toast.
            if (v.getId() == R.id.next) {
                if (StringUtil.isEmpty(phoneEditText.getText())) {
                    ToastUtils.showToast(BaseActivity.getActivity(),
                            "请输入手机号");

                } else if (StringUtil.isEmpty(verification_phoneText.getText())) {
                    ToastUtils.showToast(BaseActivity.getActivity(),
                            "请输入验证码");
                } else if (!numTextView.getText().toString().replace(" ", "")
                        .equals(verification_phoneText.getText().toString().trim())) {
                    ToastUtils.showToast(BaseActivity.getActivity(),
                            "验证码错误");
                } else {
                    check_tel();
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_password_first, null);
        initView(view);
        return view;
    }


    private void initView(View view) {
        HeaderTopView topView = (HeaderTopView) view
                .findViewById(R.id.header_top);
        topView.initView("找回密码", null, true);
        phoneEditText = (EditText) view.findViewById(R.id.phone);
        verification_phoneText = (EditText) view.findViewById(R.id.verification_code);
        Button nextButton = (Button) view.findViewById(R.id.next);
        numTextView=(TextView)view.findViewById(R.id.num);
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
        // Shows four random digits separated by spaces
        StringBuilder builder=new StringBuilder();
        Random random=new Random();
        for(int i=0;i<4;i++){
           // Each step appends a digit from 0 to 9 and two spaces, so the finished text is 12
           // characters.
           builder.append(random.nextInt(10)+"  ");
        }
        numTextView.setText(builder.toString());

    }


    private void check_tel() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the mobile number is sent; the retyped digits are checked on screen and never
            // posted.
            jsonObject.put("mobile", phoneEditText.getText());

            params.put("json", jsonObject.toString());
            Log.w("ff",
                    "-------changePassword-----------" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/findPass/findOne", new OkHttpClientManager.ResultCallback<DataFindPassword>() {
            @Override
            public void onResponse(DataFindPassword response) {
                handleFindPassword(response);
            }

            public void handleFindPassword(DataFindPassword response) {
                // Both values must be put before launch, because the next fragment reads them in
                // its initView.
                put("phone",phoneEditText.getText().toString());
                put("uid",response.getUid());
                popStack();
                launch(true, FragmentClasses.findPasswordNextFragment);

            }
        }, params);
    }
}
