/*
 * Builds request forms that carry the stored session and runs the small requests several pages
 * share through OkHttpClientManager. Each request sends the output of form(), a single "json"
 * field that merges {"session":{sid,uid}} with the given pairs. Results either change the views
 * passed in, send local broadcasts or launch a fragment. Failures are handled by the manager's
 * toast, and none of these callbacks override onEpinServiceException.
 */
package com.alvovik.utility;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.data.brach.DataCartGoods;
import com.alvovik.model.data.response.DataResult;
import com.alvovik.model.newbrach.CartGoods;
import com.alvovik.model.newbrach.CartStore;
import com.alvovik.net.NetHttpRequestManager;
import com.alvovik.net.OkHttpClientManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's session and the small requests several pages share.
 */
public class SessionUtil {

    /**
     * {"sid","uid"} as stored at login; sent as "session" in each request.
     */
    public static JSONObject getSession() {
        JSONObject session = new JSONObject();
        try {
            // Both values come from the "epinUser" prefs file, and a missing value becomes "".
            session.put("sid", PrefsUtil.getInstance("epinUser").getString("sid", ""));
            session.put("uid", PrefsUtil.getInstance("epinUser").getString("uid", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return session;
    }

    /**
     * For example, (2, 10) gives {"page":2,"count":10}.
     */
    public static JSONObject buildPagination(int page, int count) throws JSONException {
        JSONObject pagination = new JSONObject();
        pagination.put("page", page);
        pagination.put("count", count);
        return pagination;
    }

    public static JSONObject getPagination(int page, int count) throws JSONException {
        return buildPagination(page, count);
    }

    /**
     * The form field "json": the session and the given key/value pairs.
     */
    private static Map<String, String> form(Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            json.put("session", getSession());
            // Arguments are read in key/value pairs, so their count must be even and each key must
            // be a String. Other exceptions are not caught here. A null value makes JSONObject
            // drop the key, so a null spec sends no "spec".
            for (int i = 0; i < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        // The whole JSON, session included, travels as the text of one form field.
        params.put("json", json.toString());
        return params;
    }

    private static void broadcast(String action) {
        // The current activity is the context. LocalBroadcastManager delivers only to receivers
        // inside this app.
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(new Intent(action));
    }

    /**
     * Fires the cancel; the caller does not wait for the answer.
     */
    public static void cancelOrder(String orderId) {
        // The reply is ignored; only a failure shows, through the manager's toast.
        OkHttpClientManager.postAsyn("user/order/cancelOrder", new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, form("order_id", orderId));
    }

    /**
     * Shows the number of goods in the cart on the badge; the badge hides when the cart is empty.
     */
    public static void updateCartNum(final TextView badge) {
        // The dialog is turned off for this background refresh. enqueue reads the flag before
        // postAsyn returns, so the old value can be restored on the next line.
        boolean show = OkHttpClientManager.IsShowProgressDialog;
        OkHttpClientManager.IsShowProgressDialog = false;
        OkHttpClientManager.postAsyn("cart/index", new OkHttpClientManager.ResultCallback<DataCartGoods>() {
            @Override
            public void onResponse(DataCartGoods cart) {
                // The count adds up the quantities of every goods item in every store. For
                // example, items with 2 and 3 give 5, and the cast drops any fraction, so 2.9
                // counts as 2.
                int number = 0;
                if (cart != null && cart.getGoods_list() != null) {
                    for (CartStore store : cart.getGoods_list()) {
                        for (CartGoods goods : store.getGoods_list()) {
                            number += (int) StringUtil.toDouble(goods.getGoods_number());
                        }
                    }
                }
                // On a failed request this never runs, so the badge keeps its previous value.
                badge.setText(String.valueOf(number));
                badge.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
            }
        }, form());
        OkHttpClientManager.IsShowProgressDialog = show;
    }

    public static void refreshCartNumber(TextView badge) {
        updateCartNum(badge);
    }

    public static void showCartNumber(TextView badge) {
        updateCartNum(badge);
    }

    /**
     * Adds goods to the cart, then tells the cart badges and the cart page.
     */
    public static void addToCart(String goodsId, String number, List<String> spec, String parent, String recType) {
        // spec is wrapped in a JSONArray, and a null spec leaves the key out entirely.
        OkHttpClientManager.postAsyn("cart/create", new OkHttpClientManager.ResultCallback<Map<String, String>>() {
            @Override
            public void onResponse(Map<String, String> response) {
                // The three actions are sent one after another as intents with no extras.
                ToastUtils.showToast(BaseActivity.getActivity(), "加入购物车成功");
                broadcast("com.alvovik.cart_num");
                broadcast("com.alvovik.get_cart_number");
                broadcast("com.alvovik.change.cart.num");
            }
        }, form("goods_id", goodsId, "number", number, "spec", spec == null ? null : new JSONArray(spec),
                "parent", parent, "rec_type", recType));
    }

    /**
     * Buys a presale item at once: the server puts it in the cart and the order is confirmed
     * from there, as from the cart page.
     */
    public static void buyPresale(final BaseFragment fragment, String actId, String number, List<String> spec) {
        OkHttpClientManager.postAsyn("presale_goods/buy", new OkHttpClientManager.ResultCallback<Map<String, String>>() {
            @Override
            public void onResponse(Map<String, String> response) {
                // The saved address is read when the reply arrives. If it is empty, the address
                // page opens for a choice instead of the order page.
                String addressId = PrefsUtil.getPrefs("epinUser").getString("address_id", "");
                // The reply's rec_id is passed on as rec_ids for whichever page comes next.
                fragment.put("rec_ids", response.get("rec_id"));
                if (StringUtil.isNotEmpty(addressId)) {
                    fragment.put("address_id", addressId);
                    fragment.launch(true, BaseFragment.FragmentClasses.sureOrderFragment);
                } else {
                    // The address page is opened with selectAddress set to true and isBroacast set
                    // to false.
                    fragment.put("selectAddress", true);
                    fragment.put("isBroacast", false);
                    fragment.launch(true, BaseFragment.FragmentClasses.addressManagerFragment);
                }
            }
        }, form("act_id", actId, "number", number, "spec", spec == null ? null : new JSONArray(spec)));
    }

    /**
     * Saves the sex the text view shows ("男" 1, "女" 2, else 0).
     */
    public static void saveUserSex(TextView sexView, BaseFragment fragment) {
        String text = sexView.getText().toString();
        // The comparison is exact, so text such as " 男" with a leading space, or an empty string,
        // sends "0".
        NetHttpRequestManager.userEdit(form("sex", text.equals("男") ? "1" : text.equals("女") ? "2" : "0"));
    }

    /**
     * Saves the birthday the text view shows.
     */
    public static void saveUserBirthday(TextView birthdayView) {
        // The text is sent unchanged; no date format is checked here.
        NetHttpRequestManager.userEdit(form("birthday", birthdayView.getText().toString()));
    }

    /**
     * Sends a verification code by sms to the number and shows the server's answer.
     */
    public static void sendVerifyCode(String mobile) {
        OkHttpClientManager.postAsyn("sms", new OkHttpClientManager.ResultCallback<DataResult>() {
            @Override
            public void onResponse(DataResult response) {
                // The toast shows the result text the server returned.
                ToastUtils.showToast(BaseActivity.getActivity(), response.getResult());
            }
        }, form("type", "code", "mobile", mobile));
    }

    public static void sendSmsCode(String mobile) {
        sendVerifyCode(mobile);
    }

    /**
     * Follows (follow true) or stops following a store, then shows the new state and count.
     */
    public static void toggleCollect(String ruId, final TextView collectView, final TextView numView, boolean follow) {
        // follow is sent as "1" or "0". The view is then updated from the server's reply, not from
        // the value requested.
        OkHttpClientManager.postAsyn("user/collect/followStore", new OkHttpClientManager.ResultCallback<Map<String, String>>() {
            @Override
            public void onResponse(Map<String, String> response) {
                // Any gaze_status other than "0" counts as followed, including a missing one. For
                // example, null leads to "已关注".
                boolean followed = !"0".equals(response.get("gaze_status"));
                collectView.setText(followed ? "已关注" : "关注");
                collectView.setTextColor(collectView.getResources().getColor(followed ? R.color.white : R.color.ec5151));
                collectView.setBackgroundResource(followed ? R.drawable.store_collect_shape : R.drawable.store_uncollect_shape);
                // A missing count_gaze prints as "null人关注".
                numView.setText(response.get("count_gaze") + "人关注");
            }
        }, form("ru_id", ruId, "follow", follow ? "1" : "0"));
    }
}
