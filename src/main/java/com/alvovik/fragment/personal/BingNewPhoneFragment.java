/*
 * Lets a signed-in user replace the account's mobile number. The get_code text asks for an SMS
 * code for the typed number, and the next button sends the number and the code together. Both
 * buttons check only that their fields are non-empty before any request. A reply of "ok" closes
 * the screen; any other reply is shown as a toast.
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

public class BingNewPhoneFragment extends BaseFragment {
    private TextView getcodeTextView;
    private EditText new_phoneText,verification_phoneText;
    private Button bingButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_bing_new_phone,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        HeaderTopView header_top = (HeaderTopView) view.findViewById(R.id.header_top);
        header_top.initView("绑定手机", null, true);
        getcodeTextView= (TextView) view.findViewById(R.id.get_code);
        new_phoneText= (EditText) view.findViewById(R.id.new_phone);
        verification_phoneText= (EditText) view.findViewById(R.id.verification_phone);
        bingButton= (Button) view.findViewById(R.id.next);
        bingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty; nothing else, such as the number's format or
                // length, is checked before sending.
                if(StringUtil.isNotEmpty(verification_phoneText.getText()) && StringUtil.isNotEmpty(new_phoneText.getText())){
                    edit_tel_data();

                }else{
                    ToastUtils.showToast(BaseActivity.getActivity(),"手机号和验证码都不能为空");
                }
            }
        });
        getcodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(StringUtil.isNotEmpty(new_phoneText.getText())){
                    // Only the new number is needed to ask for a code, and this same text is sent
                    // as "mobile" later.
                    SessionUtil.sendSmsCode(new_phoneText.getText().toString());
                }else{
                    ToastUtils.showToast(BaseActivity.getActivity(),"手机号不能为空");
                }
            }
        });
        header_top.setHeaderListenter(new HeaderTopView.HeaderListenter() {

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
     * Builds an "edit_tel" request: the session at the top level and a nested edit_tel_data object
     * with "mobile" and "code". All of it goes as a string in the "json" map entry posted to
     * "user/account".
     */
    private void edit_tel_data() {

        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("type","edit_tel");
            JSONObject edit_tel_data=new JSONObject();
            // getText() gives an Editable rather than a String; org.json writes it out through its
            // toString when the object is serialized.
            edit_tel_data.put("mobile",new_phoneText.getText());
            edit_tel_data.put("code",verification_phoneText.getText());
            jsonObject.put("edit_tel_data",edit_tel_data);
            map.put("json",jsonObject.toString());
            Log.w("ff", "-------edit_tel_data-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/account", new OkHttpClientManager.ResultCallback<DataResult>() {


            @Override
            public void onResponse(DataResult result) {
                handleBindResult(result);
            }
            public void handleBindResult(DataResult result){
                // Success is recognised only by the exact string "ok", and only then is the screen
                // popped; otherwise the server's text is shown and the user stays to retry.
                if(result.getResult().equals("ok")) {
                    ToastUtils.showToast(BaseActivity.getActivity(), "绑定成功");
                    popStack();

                }else{
                    ToastUtils.showToast(BaseActivity.getActivity(), result.getResult());
                }

            }

        }, map);
    }
}
