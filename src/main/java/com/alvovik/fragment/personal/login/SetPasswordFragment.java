/*
 * Reads a uid from the shared store and requires both password fields to be non-empty. It then
 * posts password, repassword and id as one JSON string to "user/findPass/findSecond". On any
 * parsed response, it stores the typed password in the "epinUser" prefs, shows the server's
 * message and pops the fragment.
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

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.data.response.DataMsg;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.HeaderTopView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码——设置密码
 */
public class SetPasswordFragment extends BaseFragment {

    private Button nextButton;
    private EditText passWordText, edit_repassword;
    /**
     * Read once from the shared store when the view is built, then sent as "id".
     */
    private String user_id;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_set_password,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        final HeaderTopView headertop =(HeaderTopView) view.findViewById(R.id.header_top);
        headertop.initView("设置密码", null, true);
        user_id=(String) get("uid");
        passWordText = (EditText) view.findViewById(R.id.edit_password);
        edit_repassword = (EditText) view.findViewById(R.id.edit_repassword);
        nextButton = (Button) view.findViewById(R.id.next);
        headertop.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                    popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked. The two fields are not compared here, so "abc" and
                // "abd" are both sent as typed.
                if(StringUtil.isEmpty(passWordText.getText()) || StringUtil.isEmpty(edit_repassword.getText())){
                    ToastUtils.showToast(BaseActivity.getActivity(), "请正确输入密码");
                    return;
                }else {
                    changePassword();
                }
            }
        });
    }

    /**
     * 设置密码
     */
    private void changePassword() {
        Map<String, String> paramsMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("password", passWordText.getText());
            jsonObject.put("repassword", edit_repassword.getText());
            // If user_id is null, the "id" key is left out, because put with null removes it.
            jsonObject.put("id", user_id);
            paramsMap.put("json", jsonObject.toString());
            Log.w("ff", "-------changePassword-----------");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClientManager.postAsyn("user/findPass/findSecond", new OkHttpClientManager.ResultCallback<DataMsg>() {
            @Override
            public void onResponse(DataMsg response) {
                onPasswordChanged(response);
            }

            public void onPasswordChanged(DataMsg response) {
                // The password is written without checking any status in the response, so every
                // parsed response overwrites it. It is read from the field when the response
                // arrives.
                PrefsUtil.getPrefs("epinUser").put("password", passWordText.getText().toString());
                ToastUtils.showToast(BaseActivity.getActivity(), response.getMsg());
                //修改成功 返回
                popStack();
            }
        }, paramsMap);
    }
}
