/*
 * Sends the app's background account and chat requests, each posted asynchronously through
 * OkHttpClientManager.postAsyn with a map whose one "json" entry holds a JSON string. reLogin
 * reloads the saved credentials from the "epinUser" preferences and hands them to loginRequest. On
 * success, loginRequest saves the static username and password back along with the returned
 * mobile, sid and uid, then sends a local broadcast. rgistIm posts the session and a ruid to
 * "chat" and passes the returned app key and target id to ImloginRequest, which logs into the IM
 * kit and opens a chat screen on success. The profile, edit and real-name methods post their maps
 * and ignore the reply.
 */
package com.alvovik.net;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alvovik.BaseActivity;
import com.alvovik.model.data.response.DataGetPersonalMessage;
import com.alvovik.model.data.response.DataLoginUser;
import com.alvovik.model.data.response.DataResult;
import com.alvovik.model.newbrach.ImUser;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.SessionStore;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台请求的网络请求管理类
 */
public class NetHttpRequestManager {
    /**
     * These are read once when the class loads; reLogin reads them again, and loginRequest's
     * callback saves whatever these fields hold at callback time, not the values in the posted
     * map.
     */
    private static String username= PrefsUtil.getInstance("epinUser").getString("username", "");
    private static String password= PrefsUtil.getInstance("epinUser").getString("password", "");

    /**
     * 后台静默重新登录
     */
    public static void reLogin( ) {
        // This flag is static on OkHttpClientManager, and this method never sets it back to true.
        OkHttpClientManager.IsShowProgressDialog=false;
        username= PrefsUtil.getInstance("epinUser").getString("username", "");
        password= PrefsUtil.getInstance("epinUser").getString("password", "");
        Map<String,String> map = new HashMap<>();
        JSONObject jsonObject= new JSONObject();
        try {
            jsonObject.put("name",username);
            jsonObject.put("password",password);
            map.put("json",jsonObject.toString());
            Log.w("ff","----------username-------"+username);
            // The sign-in is skipped when the stored username is empty, for example when nothing
            // was ever saved and the "" default came back.
            if(!StringUtil.isEmpty((CharSequence) username)){ //判断用户名是否为空
                NetHttpRequestManager.loginRequest(map);//请求登录
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 请求登录
     */
    public  static void loginRequest( Map<String,String> map){
        // Posts to "user/signin". Only onResponse is overridden, so a failed sign-in leaves the
        // stored values unchanged.
        OkHttpClientManager.postAsyn("user/signin", new OkHttpClientManager.ResultCallback<DataLoginUser>() {
            @Override
            public void onResponse(DataLoginUser loginUser) {//登录请求成功
                Log.w("ff","----------后台重新登录-------------");
                PrefsUtil.getInstance("epinUser").putString("username",username);
                PrefsUtil.getInstance("epinUser").putString("password",password);
                PrefsUtil.getInstance("epinUser").putString("mobile",loginUser.getUser().getMobile());
                // The sid and uid from the response session replace the stored ones, and the uid
                // is also given to SessionStore with the current activity as context.
                PrefsUtil.getInstance("epinUser").putString("sid",loginUser.getSession().getSid());
                PrefsUtil.getInstance("epinUser").putString("uid",loginUser.getSession().getUid());
                SessionStore.setUid(BaseActivity.getActivity(),loginUser.getSession().getUid());
                //发送广播
                Intent intent = new Intent();
                // The intent carries no extras; receivers registered for this action with
                // LocalBroadcastManager learn that a new session has been stored.
                intent.setAction("com.alvovik.cart_num");
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);


            }

        },map);

    }
    /**
     * 请求IM登录
     */

    public static void ImloginRequest(String userId,String appKey,final String toUserId){
        // The kit is fetched for this userId and appKey, and it is final so the success callback
        // can build the chat intent from it.
        final YWIMKit mIMKit = YWAPI.getIMKitInstance(userId, appKey);
        // The IM password is md5(userId). For example, userId "abc" logs in with the 32-character
        // lowercase hex of its MD5 digest.
        mIMKit.getLoginService().login(YWLoginParam.createLoginParam(userId, md5(userId)), new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                //启动mIMKit提供的聊天窗口Activity: ChattingActivity
                EServiceContact serviceContact = new EServiceContact(toUserId, 0);
                // Wraps toUserId as an EServiceContact and starts the kit's chatting intent from
                // the current activity.
                Intent intent = mIMKit.getChattingActivityIntent(serviceContact);
                BaseActivity.getActivity().startActivity(intent);
            }

            @Override
            public void onProgress(int arg0) {
                //正在登录...
            }

            @Override
            public void onError(int errCode, String description) {
                // Every login error gives the same toast, and errCode and description are dropped.
                ToastUtils.showToast(BaseActivity.getActivity(),"登录失败");
            }

        });
    }
    //密码为字符串的md5值。
    private static String md5(String pwd){
        byte[] bt;
        try {
            // Hashes the UTF-8 bytes. Both checked exceptions are rethrown unchecked because every
            // Java platform must provide MD5 and UTF-8.
            bt = MessageDigest.getInstance("MD5").digest(pwd.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?",e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?",e);
        }
        //随后一个byte数组可以被转换为一个有32个字符的hex字符串。
        StringBuilder hex = new StringBuilder(bt.length * 2);
        for (byte b : bt) {
            // Pads so each byte gives exactly two hex characters: 0x0A masks to 10, which is below
            // 0x10, so the output is "0" then "a". Masking also turns a negative byte such as -1
            // into 255, which gives "ff".
            if ((b & 0xFF) < 0x10)hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }

        return hex.toString();
    }

    /**
     * 获取IM账号
     */
    public static void rgistIm(final String userId, String ruid){
        // If building the JSON fails, the map stays empty and the request is still posted.
        final  Map<String,String> map = new HashMap<>();
        JSONObject json=new JSONObject();
        try {
            // Sends the current session from SessionUtil together with ruid.
            json.put("session", SessionUtil.getSession());
            json.put("ruid",ruid);
            map.put("json",json.toString());
            Log.w("ff","-------rgistIm-----------"+ruid);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        OkHttpClientManager.postAsyn("chat", new OkHttpClientManager.ResultCallback<ImUser>(){
            @Override
            public void onResponse(ImUser imUser) {
                // The IM login chains off this response: the caller's userId and the returned
                // kf_appkey and kf_touid go to ImloginRequest, and the chat opens only after that
                // login succeeds.
                ImloginRequest(userId,imUser.getKf_appkey(),imUser.getKf_touid());//根据返回值进行登录im
                Log.w("gg","-----返回值----------"+imUser);
            }
        },map);
    }

    /**
     * 获取个人信息
     */
    public static void getPersonalMessage(Map<String,String> map) {
        // Posts to "user/info"; the parsed DataGetPersonalMessage is discarded, so callers get no
        // result from this method.
        OkHttpClientManager.postAsyn("user/info", new OkHttpClientManager.ResultCallback<DataGetPersonalMessage>() {
            @Override
            public void onResponse(DataGetPersonalMessage getpersonalMessage) {

            }

        },map);

    }

    /**
     * 修改用户的个人信息
     */
    public static void userEdit(Map<String,String> map) {
        // Posts to "user/edit" with an empty success handler.
        OkHttpClientManager.postAsyn("user/edit", new OkHttpClientManager.ResultCallback<DataResult>() {
            @Override
            public void onResponse(DataResult dataResult) {

            }

        },map);

    }

    /**
     * 用户实名验证
     */
    public static void userTrueinfo(Map<String,String> map) {
        // Posts to "user/trueinfo" with an empty success handler.
        OkHttpClientManager.postAsyn("user/trueinfo", new OkHttpClientManager.ResultCallback<DataResult>() {
            @Override
            public void onResponse(DataResult dataResult) {

            }

        },map);

    }

}
