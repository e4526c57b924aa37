/*
 * Shows the login screen and sends the entered name and password to "user/signin". All four
 * clickable views share one click listener: login, find-password, register, and a WXAPI auth
 * request. When a response is parsed, it first queues a local login broadcast that carries the
 * radio_id value read when the view was built. It then stores the credentials and session fields
 * in the "epinUser" prefs and in SessionStore, queues a cart-count broadcast, and pops the
 * fragment.
 */
package com.alvovik.fragment.personal.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.data.response.DataLoginUser;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.SessionStore;
import com.alvovik.utility.WXPayUtils;
import com.alvovik.view.HeaderTopView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment {
    private Button loginButton;
    private Button registButton;
    private ImageView wxButton;
    private EditText usernameText, passwordText;
    private TextView find_passView;
    /**
     * Read from the shared store once in initView and sent back unchanged as the "checkindex"
     * extra of the login-success broadcast.
     */
    private String checkindex;
    /**
     * Created on the first WX tap, then reused on later taps.
     */
    public IWXAPI api;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout_* attributes on the layout's root are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_login, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        final HeaderTopView headertop = (HeaderTopView) view.findViewById(R.id.header_top);
        headertop.initView("登录", null, true);
        // Read only here, so a radio_id stored after the view is built is not seen by this
        // fragment.
        checkindex = (String) get("radio_id");

        //初始化view
        usernameText = (EditText) view.findViewById(R.id.username);
        passwordText = (EditText) view.findViewById(R.id.password);
        loginButton = (Button) view.findViewById(R.id.login);
        wxButton = (ImageView) view.findViewById(R.id.wxRegist);
        registButton = (Button) view.findViewById(R.id.regist);
        find_passView = (TextView) view.findViewById(R.id.find_password);

        loginButton.setOnClickListener(onClickListener);
        find_passView.setOnClickListener(onClickListener);
        registButton.setOnClickListener(onClickListener);
        wxButton.setOnClickListener(onClickListener);


        headertop.setHeaderListenter(new HeaderTopView.HeaderListenter() {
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
     * Each branch is a separate if rather than an else-if, but a view has one id, so each click
     * runs at most one branch.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.login) {
                login();
            }
            if (v.getId() == R.id.find_password) {
                launch(true, FragmentClasses.findPasswordFragment);
            }
            if (v.getId() == R.id.regist) {
                launch(true, FragmentClasses.registerFragment);
            }
// 微信登录
            if(v.getId()==R.id.wxRegist)
            {
                // Built lazily with the activity and the app id from WXPayUtils.
                if (api == null) {
                    api = WXAPIFactory.createWXAPI(BaseActivity.getActivity(), WXPayUtils.appId, true);
                }
                SendAuth.Req req = new SendAuth.Req();

                // The scope and state strings are the same on every tap.
                req.scope = "snsapi_userinfo";
                req.state = "epin";
                api.sendReq(req);

            }
        }
    };

    //用户登录
    private void login() {
        // The form has a single field, "json", holding the serialized object, e.g.
        // {"name":"amy","password":"x1"}. The field text is sent untrimmed and unchecked, so empty
        // fields are posted too.
        Map<String, String> paramsMap = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", usernameText.getText().toString());
            jsonObject.put("password", passwordText.getText().toString());
            paramsMap.put("json", jsonObject.toString());
            Log.w("ff", "----------login-------------");

            loginRequest(paramsMap);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loginRequest(Map<String, String> paramsMap) {
        String url = "user/signin";
        // The response body is parsed into DataLoginUser, and only onResponse is overridden here.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<DataLoginUser>() {
                    @Override
                    public void onResponse(DataLoginUser response) {
                        onLoginSuccess(response);
                    }

                    public void onLoginSuccess(DataLoginUser response) {
                        Log.w("ff", "----------response---------");

                        //使用本地广播登录状态
                        Intent intent = new Intent();
                        intent.putExtra("checkindex", checkindex);
                        intent.setAction("com.alvovik.login_success");
                        // LocalBroadcastManager.sendBroadcast only queues delivery on the main
                        // looper, so receivers run after this method returns and can already see
                        // the prefs written below.
                        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
                        // The name and password are read from the fields when the response
                        // arrives, not when the request was sent, so edits made in between are
                        // what get stored.
                        PrefsUtil.getPrefs("epinUser").put("username", usernameText.getText().toString());
                        PrefsUtil.getPrefs("epinUser").put("password", passwordText.getText().toString());
                        PrefsUtil.getPrefs("epinUser").put("mobile", response.getUser().getMobile());
                        PrefsUtil.getPrefs("epinUser").put("sid", response.getSession().getSid());
                        PrefsUtil.getPrefs("epinUser").put("uid", response.getSession().getUid());
                        // The uid is saved twice: in the "epinUser" prefs above and through
                        // SessionStore.
                        SessionStore.saveUid(BaseActivity.getActivity(), response.getSession().getUid());

                        //发送广播更新购物车数量
                        Intent intent2= new Intent();
                        intent2.setAction("com.alvovik.cart_num");
                        // This broadcast has no extras; it is only a signal.
                        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent2);

                        // The fragment is popped only after the prefs and broadcasts are done.
                        popStack();

                    }
                }
                , paramsMap);


    }
}
