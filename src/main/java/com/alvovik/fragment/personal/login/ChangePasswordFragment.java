/*
 * Lets the user change their password from three fields: old, new and confirm. Tapping next posts
 * all three with the session to user/profile/editProfile, provided none of them is empty. When the
 * response arrives, the new password overwrites the one stored in epinUser prefs, a toast confirms
 * the change, and the fragment pops. initView binds the fields, so onCreateView must run before
 * any click can reach the listener.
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
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.HeaderTopView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends BaseFragment {
    private EditText old_passwordText, new_passwordText, sure_passwordText;
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.next) {
                // Any one empty field blocks the request and shows a toast; otherwise the three
                // values are sent exactly as typed.
                if (StringUtil.isEmpty(new_passwordText.getText().toString())||StringUtil.isEmpty(old_passwordText.getText().toString())||StringUtil.isEmpty(sure_passwordText.getText().toString())) {
                    ToastUtils.showToast(BaseActivity.getActivity(),
                            "密码不能为空");

                } else {
                    changePassword();
                }

            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, null);
        initView(view);
        return view;
    }


    private void initView(View view) {
        HeaderTopView topView = (HeaderTopView) view
                .findViewById(R.id.header_top);
        topView.initView("修改密码", null, true);
        old_passwordText = (EditText) view.findViewById(R.id.old_password);
        new_passwordText = (EditText) view.findViewById(R.id.new_password);
        sure_passwordText = (EditText) view.findViewById(R.id.sure_password);

        Button nextButton = (Button) view.findViewById(R.id.next);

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


    private void changePassword() {
        Map<String, String> params = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("fieldName", "password");
            jsonObject.put("old_password", old_passwordText.getText().toString());
            // new_password1 carries the confirm field and new_password carries the new field.
            jsonObject.put("new_password1", sure_passwordText.getText().toString());
            jsonObject.put("new_password", new_passwordText.getText().toString());


            params.put("json", jsonObject.toString());
            Log.w("ff",
                    "-------changePassword-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response string is not inspected; reaching onResponse is treated as success.
        OkHttpClientManager.postAsyn("user/profile/editProfile", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                handlePasswordChanged(response);
            }

            public void handlePasswordChanged(String response) {
                // The new field is read again when the response arrives, so the text in that field
                // at that moment is what gets stored.
                PrefsUtil.getPrefs("epinUser").put("password",new_passwordText.getText().toString());

                ToastUtils.showToast(BaseActivity.getActivity(), "修改成功");
                // Popping returns to the screen that launched this one, such as the profile
                // screen.
                popStack();
            }
        }, params);
    }


}
