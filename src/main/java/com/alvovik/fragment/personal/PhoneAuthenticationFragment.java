/*
 * Checks a phone number and SMS code with the server and, if the server accepts them, opens the
 * fragment registered as bingNewPhoneFragment. initView wires three controls: the header's back
 * action pops this fragment, the get-code text asks SessionUtil to send a code to the entered
 * number, and the next button calls check_tel once both fields pass StringUtil.isValid. check_tel
 * posts a JSON payload under the form key "json" to "user/account" and branches on the returned
 * result string. The listeners read fields that initView assigns, so initView must run before any
 * click.
 */
package com.alvovik.fragment.personal;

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
import com.alvovik.model.data.response.DataResult;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.HeaderTopView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneAuthenticationFragment extends BaseFragment {

    /**
     * Holds the phone number; it is read both when a code is requested and when the check is
     * posted as "mobile".
     */
    private EditText old_phoneText;
    /**
     * Holds the SMS code the user types; it is posted as "code" in check_tel_data.
     */
    private EditText verification_phoneText;
    private Button nextButton;

    private TextView getcodeTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_authentication, null);
        // Runs before the view is returned so every field the click listeners read is already
        // assigned.
        initView(view);
        return view;
    }


    private void initView(View view) {
        HeaderTopView header_top = (HeaderTopView) view.findViewById(R.id.header_top);
        header_top.initView("绑定手机", null,true);
        getcodeTextView = (TextView) view.findViewById(R.id.get_code);

        old_phoneText = (EditText) view.findViewById(R.id.old_phone);
        verification_phoneText = (EditText) view.findViewById(R.id.verification_phone);

        nextButton = (Button) view.findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty by StringUtil.isValid before any request is made;
                // otherwise only a toast is shown and nothing is sent.
                if (StringUtil.isValid(verification_phoneText.getText()) && StringUtil.isValid(old_phoneText.getText())) {
                    check_tel();
                } else {
                    ToastUtils.showToast(BaseActivity.getActivity(), "手机号和验证码都不能为空");
                }
            }
        });

        getcodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the phone field is required to request a code; the code field is not looked
                // at here.
                if (StringUtil.isValid(old_phoneText.getText())) {
                    SessionUtil.sendVerifyCode(old_phoneText.getText().toString());
                } else {
                    ToastUtils.showToast(BaseActivity.getActivity(), "手机号不能为空");
                }
            }
        });
        header_top.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void rightlistenter() {

            }

            @Override
            public void backListenter() {
                popStack();
            }
        });
    }


    /**
     * Builds a nested JSON body of session, type "check_tel" and an inner object with the phone
     * and code, and posts it asynchronously; navigation happens only in the response callback.
     */
    private void check_tel() {
        Map<String,String> map = new HashMap<String,String>() ;
        JSONObject jsonObject = new JSONObject() ;
        try {
            jsonObject.put("session", SessionUtil.getSession()) ;
            // The "type" value selects the operation on the shared "user/account" endpoint.
            jsonObject.put("type", "check_tel") ;
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("mobile",old_phoneText.getText());
            jsonObject2.put("code",verification_phoneText.getText());
            jsonObject.put("check_tel_data",jsonObject2);
            map.put("json", jsonObject.toString()) ;
            Log.w("ff", "-------changePassword-----------") ;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "user/account" ;
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<DataResult>() {
            @Override
            public void onResponse(DataResult dataResult) {
                handleResult(dataResult);
            }

            public void handleResult(DataResult result) {
               // The match is exact and case-sensitive: "ok" opens the next fragment, while any
               // other string, for example an error message, is shown to the user word for word.
               if (result.getResult().equals("ok")){
                   launch(true,FragmentClasses.bingNewPhoneFragment) ;
               }else {
                   ToastUtils.showToast(BaseActivity.getActivity(),result.getResult()) ;
               }
            }
        }, map);
    }
}
