/*
 * Drives the account screens through Robolectric: sign-in and sign-out, registration with an SMS
 * code, password recovery, and WeChat auth results. Each check goes through the app's own views.
 * Results are read back from toasts and shown text, from the server's JSON state (users, sessions,
 * sms) and from the "epinUser" preferences. toastOf clicks and then waits for a new toast.
 * openLogin reaches the login screen as a guest. user and articleContent search the server's
 * arrays.
 */
package com.alvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alvovik.fragment.MainFragment3;
import com.alvovik.fragment.home.CurrencyWebViewFragment;
import com.alvovik.fragment.personal.UseMessageFragment;
import com.alvovik.fragment.personal.login.FindPasswordNextFragment;
import com.alvovik.fragment.personal.login.LoginFragment;
import com.alvovik.fragment.personal.login.RegisterFragment;
import com.alvovik.fragment.personal.login.SetPasswordFragment;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.wxapi.WXEntryActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Log in and out, register, find password, WeChat login. */
public class AccountTest extends AppTestBase {

    private static String stored(String key) {
        // A missing key reads as the empty string, so the tests compare with "" to mean "nothing
        // stored".
        return PrefsUtil.getInstance("epinUser").getString(key, "");
    }

    /** Clicks the view and waits for the toast it leads to; returns its text. */
    private String toastOf(View view) {
        // The toast count is taken before the click, so a toast shown earlier with the same text
        // cannot end the wait.
        int shown = ShadowToast.shownToastCount();
        click(view);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** From the main tabs, the guest's tap on the personal tab opens the login screen. */
    private View openLogin() {
        startToMain();
        click(top().getView().findViewById(R.id.ll_personal_layout));
        assertTrue(top() instanceof LoginFragment);
        return top().getView();
    }

    private JsonObject user(String key, String value) {
        for (JsonElement e : server.state().getAsJsonArray("users")) {
            // The first user whose field equals the value is returned; null means no such account,
            // which the tests use to show that nothing was created.
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void signInStoresTheSessionAndLogOutClearsIt() {
        View login = openLogin();
        // Submitting empty fields gives the same toast as wrong credentials.
        assertEquals("用户名或密码错误", toastOf(login.findViewById(R.id.login)));
        type(login.findViewById(R.id.username), "demo");
        type(login.findViewById(R.id.password), "wrong");
        assertEquals("用户名或密码错误", toastOf(login.findViewById(R.id.login)));
        // Joining both values makes this pass only if both the session id and the user name are
        // empty.
        assertEquals("", stored("sid") + stored("username"));

        type(login.findViewById(R.id.password), "demo123");
        click(login.findViewById(R.id.login));
        waitFor(() -> top() instanceof MainFragment3 && texts(top().getView()).contains("演示用户"));
        // The server's sessions object maps each session id to a user id, so the stored sid must
        // belong to user 1.
        assertEquals("1", server.state().getAsJsonObject("sessions").get(stored("sid")).getAsString());
        assertEquals("demo", stored("username"));
        // The signed-in user's id is also written to the separate "session" preferences.
        assertEquals("1", activity.getSharedPreferences("session", 0).getString("uid", null));

        click(top().getView().findViewById(R.id.my_account));
        waitFor(() -> top() instanceof UseMessageFragment && texts(top().getView()).contains("13800000000"));
        click(top().getView().findViewById(R.id.exit_login));
        // Signing out returns to the main tabs and clears both stored values; tapping the personal
        // tab again reaching login shows the app treats the user as a guest.
        assertTrue(top() instanceof MainFragment3);
        assertEquals("", stored("username"));
        assertEquals("", stored("sid"));
        click(top().getView().findViewById(R.id.ll_personal_layout));
        assertTrue(top() instanceof LoginFragment);
    }

    @Test
    public void registerWithTheSmsCodeSignsIn() {
        openLogin();
        click(top().getView().findViewById(R.id.regist));
        View reg = top().getView();
        assertTrue(top() instanceof RegisterFragment);

        click(reg.findViewById(R.id.agreement));
        // The agreement link opens a web view screen; its HTML must equal the content of article 6
        // in the server's data.
        assertTrue(top() instanceof CurrencyWebViewFragment);
        WebView web = top().getView().findViewById(R.id.wv_article_detail_layout);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(texts(top().getView()).contains("用户协议"));
        assertEquals(articleContent("6"), shadowOf(web).getLastLoadDataWithBaseURL().data);
        activity.onBackPressed();
        assertTrue(top() instanceof RegisterFragment);

        String phone = "13900000001";
        type(reg.findViewById(R.id.phone), phone);
        assertEquals("信息已发送", toastOf(reg.findViewById(R.id.getphone_code)));
        // The code the server generated for this phone is read straight from its state, since no
        // real SMS is sent.
        String code = server.state().getAsJsonObject("sms").get(phone).getAsString();
        ((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
        type(reg.findViewById(R.id.password), "secret1");
        // The picture code is shown with spaces between its characters, and they are removed
        // before typing.
        type(reg.findViewById(R.id.card_code), ((TextView) reg.findViewById(R.id.image_code)).getText().toString().replace(" ", ""));
        // The wrong code always differs from the real one: if the real code is 111111 the test
        // types 222222, otherwise 111111.
        type(reg.findViewById(R.id.phone_code), code.equals("111111") ? "222222" : "111111");
        assertEquals("验证码填写错误", toastOf(reg.findViewById(R.id.sure)));
        // A rejected code must not have created an account for the phone.
        assertNull(user("mobile", phone));

        type(reg.findViewById(R.id.phone_code), code);
        // With the right code, a 5-character password is still refused; this checks the at-least-6
        // rule on its own.
        type(reg.findViewById(R.id.password), "12345");
        assertEquals("密码至少6位", toastOf(reg.findViewById(R.id.sure)));
        type(reg.findViewById(R.id.password), "secret1");
        assertEquals("注册成功", toastOf(reg.findViewById(R.id.sure)));
        JsonObject created = user("mobile", phone);
        assertEquals("secret1", created.get("password").getAsString());
        assertEquals(phone, stored("username"));
        // The new account's id is the one the newly stored session maps to, so registering also
        // signs the user in.
        assertEquals(created.get("user_id").getAsString(),
                server.state().getAsJsonObject("sessions").get(stored("sid")).getAsString());
    }

    /**
     * This scans the server's articles for the given id and returns its content, or null if there
     * is none.
     */
    private String articleContent(String id) {
        for (JsonElement e : server.state().getAsJsonArray("articles")) {
            if (id.equals(e.getAsJsonObject().get("article_id").getAsString())) {
                return e.getAsJsonObject().get("content").getAsString();
            }
        }
        return null;
    }

    @Test
    public void findPasswordSetsANewOne() {
        openLogin();
        click(top().getView().findViewById(R.id.find_password));
        View first = top().getView();
        type(first.findViewById(R.id.phone), "13800000000");
        // The first step needs the phone and the picture code; spaces in the shown code are
        // stripped again.
        type(first.findViewById(R.id.verification_code), ((TextView) first.findViewById(R.id.num)).getText().toString().replace(" ", ""));
        click(first.findViewById(R.id.next));
        waitFor(() -> top() instanceof FindPasswordNextFragment);

        View next = top().getView();
        // Pressing next before asking for a code is refused.
        assertEquals("请先获取验证码", toastOf(next.findViewById(R.id.next)));
        assertEquals("信息已发送", toastOf(next.findViewById(R.id.get_code)));
        String code = server.state().getAsJsonObject("sms").get("13800000000").getAsString();
        // Appending a digit makes the entered code wrong whatever the real code is.
        type(next.findViewById(R.id.message_phone), code + "9");
        assertEquals("验证码填写错误", toastOf(next.findViewById(R.id.next)));
        type(next.findViewById(R.id.message_phone), code);
        click(next.findViewById(R.id.next));
        assertTrue(top() instanceof SetPasswordFragment);

        View set = top().getView();
        type(set.findViewById(R.id.edit_password), "newpass1");
        type(set.findViewById(R.id.edit_repassword), "newpass2");
        assertEquals("两次输入的密码不一致", toastOf(set.findViewById(R.id.next)));
        type(set.findViewById(R.id.edit_repassword), "newpass1");
        assertEquals("密码设置成功", toastOf(set.findViewById(R.id.next)));
        // The new password is saved on user 1, the account whose phone was used.
        assertEquals("newpass1", user("user_id", "1").get("password").getAsString());

        // A successful reset leads back to the login screen, where the new password must work.
        assertTrue(top() instanceof LoginFragment);
        View login = top().getView();
        type(login.findViewById(R.id.username), "demo");
        type(login.findViewById(R.id.password), "newpass1");
        click(login.findViewById(R.id.login));
        waitFor(() -> top() instanceof MainFragment3);
        // After a sign-in the password is kept in the user preferences as well.
        assertEquals("newpass1", stored("password"));
    }

    @Test
    public void weChatLoginGoesThroughTheStandIn() {
        openLogin();
        click(top().getView().findViewById(R.id.wxRegist));
        // Tapping the WeChat button creates the fragment's api object and leaves the login screen
        // on top.
        assertNotNull(((LoginFragment) top()).api);
        assertTrue(top() instanceof LoginFragment);

        // Each SDK error code produces its own toast.
        assertEquals("发送取消", wxResult(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("发送被拒绝", wxResult(BaseResp.ErrCode.ERR_AUTH_DENIED));
    }

    private String wxResult(int errCode) {
        // WXEntryActivity is started with the wx_type and wx_err_code extras. After setup it must
        // already be finishing, and the latest toast is what it showed.
        Intent intent = new Intent(activity, WXEntryActivity.class)
                .putExtra("wx_type", ConstantsAPI.COMMAND_SENDAUTH).putExtra("wx_err_code", errCode);
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        assertTrue(wx.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }
}
