/*
 * Drives the app's personal tab and every screen it opens through Robolectric, checking what each
 * screen shows against the test server's shared JSON state and what each action writes back into
 * it. Each test edits that state if needed, calls personal() to start, sign in and open the tab,
 * then moves between screens with open() and back(). Both of those, and toast(), end with
 * settle(), which drains the OkHttp dispatcher and the main looper, so later assertions see the
 * finished responses. State reads and edits are done while holding the state object's monitor.
 */
package com.alvovik;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.fragment.MainFragment3;
import com.alvovik.fragment.PersonalFragment;
import com.alvovik.fragment.home.CurrencyWebViewFragment;
import com.alvovik.fragment.personal.*;
import com.alvovik.fragment.personal.login.ChangePasswordFragment;
import com.alvovik.net.OkHttpClientManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The personal centre and the screens it opens, against the stand-in server. */
public class PersonalTest extends AppTestBase {

    private JsonObject demo() {
        // The first entry of the state's users array is taken as the signed-in demo user; the
        // tests edit this object directly, and the app reads it back through its requests.
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private String demo(String key) {
        // Holds the state's monitor, the same lock the tests take when editing, so this read never
        // interleaves with a writer holding it.
        synchronized (server.state()) {
            return demo().get(key).getAsString();
        }
    }

    /** Starts, signs in and opens the personal tab; returns the personal centre's view. */
    private View personal() {
        // The order matters: the main screen must exist before sign-in, and the personal tab is
        // clicked only after sign-in.
        startToMain();
        signIn();
        click(top().getView().findViewById(R.id.ll_personal_layout));
        // The name label showing the demo user's display name marks the profile response as
        // applied; merely finding the fragment is not enough, because its view can exist before
        // the data arrives.
        waitFor(() -> centre() != null && "演示用户".contentEquals(((TextView) centre().findViewById(R.id.name)).getText()));
        settle();
        return centre();
    }

    private View centre() {
        // Looks only among the top fragment's child fragments and returns null until a
        // PersonalFragment is attached, which is why the waits check centre() against null first.
        for (Fragment f : top().getChildFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                return f.getView();
            }
        }
        return null;
    }

    /** The personal centre's strip of browsed goods. */
    private RecyclerView strip() {
        // Fails with a null pointer if the personal centre is not attached, so callers wait for
        // centre() first.
        return centre().findViewById(R.id.id_recyclerview_horizontal);
    }

    /** Clicks the view and waits for the screen it opens and its requests. */
    private View open(View view, Class<?> screen) {
        click(view);
        // Waits on the fragment's class rather than a fixed delay, because the switch happens
        // asynchronously after the click.
        waitFor(() -> screen.isInstance(top()));
        settle();
        return top().getView();
    }

    private View open(int id, Class<?> screen) {
        // The id is looked up in the current top screen, so it fits entries on the screen the test
        // is already on.
        return open(top().getView().findViewById(id), screen);
    }

    private void back() {
        ((BaseFragment) top()).popStack();
        // Popping can let the revealed screen reload, so its requests are drained before the next
        // assertion.
        settle();
    }

    /** Waits until no request is running and every answer has been handed over. */
    private void settle() {
        try {
            // The client is a private field of the singleton manager, so reflection is the only
            // way to reach its dispatcher; a renamed field raises NoSuchFieldException, which is
            // rethrown below as an assertion failure.
            Field field = OkHttpClientManager.class.getDeclaredField("mOkHttpClient");
            field.setAccessible(true);
            Dispatcher d = ((OkHttpClient) field.get(OkHttpClientManager.getInstance())).dispatcher();
            // Loops because idling the main looper can run response handlers that start new calls;
            // it stops only when both counts are zero after an idle pass.
            do {
                waitFor(() -> d.runningCallsCount() + d.queuedCallsCount() == 0);
                shadowOf(getMainLooper()).idle();
            } while (d.runningCallsCount() + d.queuedCallsCount() > 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void toast(String text) {
        // Matches only the latest toast and needs exact text, so an older toast with the same text
        // does not satisfy a later wait.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        settle();
    }

    /** The demo user's orders in this state, as the personal centre counts them. */
    private String orders(String status) {
        // Counts orders whose user_id is the string "1" and whose status matches, so the expected
        // badge follows whatever the state holds rather than a fixed number; a status no order has
        // yields "0".
        int n = 0;
        for (JsonElement o : server.state().getAsJsonArray("orders")) {
            JsonObject order = o.getAsJsonObject();
            n += order.get("user_id").getAsString().equals("1") && order.get("status").getAsString().equals(status) ? 1 : 0;
        }
        return String.valueOf(n);
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView, and
        // NullPointerException if the id is absent.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's data adapter, past the pull-to-refresh header. */
    private static Adapter adapter(View root) {
        View v = root.findViewById(R.id.refreshListView);
        // The pull-to-refresh wrapper hides the real ListView, and a plain ListView is cast
        // directly.
        ListView list = v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
        Adapter a = list.getAdapter();
        // Unwrapping the header adapter keeps indices and counts from including header rows;
        // without it, row 0 would be the refresh header.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Row i as the list would draw it. */
    private static View row(View root, int i) {
        // Passing no recycled view and no parent makes the adapter inflate a fresh row, whose
        // click listeners are the ones the adapter binds.
        return adapter(root).getView(i, null, null);
    }

    private static String rows(View root) {
        StringBuilder out = new StringBuilder();
        // The count is reread each pass. Each row's texts end with a '|', so two rows "a" and "b"
        // give "a |b |".
        for (int i = 0; i < adapter(root).getCount(); i++) {
            out.append(all(row(root, i))).append('|');
        }
        return out.toString();
    }

    /** Every text under the view, shown or not. */
    private static String all(View view) {
        // Every TextView contributes its text plus one space, including hidden ones. A group
        // holding "x" and "y" therefore yields "x y ", which is why expected row strings end in a
        // space before the bar.
        String s = view instanceof TextView ? ((TextView) view).getText() + " " : "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                s += all(((ViewGroup) view).getChildAt(i));
            }
        }
        return s;
    }

    /** The first row of the list whose texts hold this one, clicked on its text view. */
    private void pick(ListView list, String name) {
        // This list is used directly without unwrapping, so it fits plain lists such as the region
        // dialog's.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (all(row).contains(name)) {
                // A row that is itself a TextView is clicked as is; otherwise its first child is
                // clicked, assuming the click handler sits there. Only the first matching row is
                // picked.
                click(row instanceof TextView ? row : ((ViewGroup) row).getChildAt(0));
                settle();
                return;
            }
        }
        // Reached only when no row's text contains the name.
        throw new AssertionError(name + " not in list");
    }

    @Test
    public void personalCentreShowsTheServersFiguresAndOpensEachEntry() {
        // The figures are set before personal() so that the first profile load already carries
        // them; the extra collect makes the saved count 1.
        synchronized (server.state()) {
            demo().addProperty("user_money", "321.00");
            demo().addProperty("accrual", "7.25");
            demo().addProperty("epin_gold", "42.00");
            JsonObject c = new JsonObject();
            c.addProperty("rec_id", "900");
            c.addProperty("goods_id", "1");
            demo().getAsJsonArray("collects").add(c);
        }
        View v = personal();
        assertEquals("321.00", text(v, R.id.balance_view));
        assertEquals("42.00", text(v, R.id.integral));
        // The rebate figure is shown with a currency sign in front, unlike the balance and points.
        assertEquals("¥7.25", text(v, R.id.back_now));
        assertEquals("1", text(v, R.id.save_num));
        assertEquals("0", text(v, R.id.follow_num));
        // Each badge is compared with the live count of matching orders, so seeded orders can
        // change without breaking this.
        assertEquals(orders("unpaid"), text(v, R.id.pending_view));
        assertEquals(orders("shipped"), text(v, R.id.receip_goods_view));
        assertEquals(orders("received"), text(v, R.id.wait_comment_view));

        // The LinkedHashMap keeps insertion order, so the entries are opened one after another in
        // a fixed order, and each must return to the main screen before the next click.
        Map<Integer, Class<?>> entries = new LinkedHashMap<>();
        entries.put(R.id.set_up, SetUpFragment.class);
        entries.put(R.id.my_account, UseMessageFragment.class);
        entries.put(R.id.collection, MyCollectionFragment.class);
        entries.put(R.id.follow, FollowFragment.class);
        entries.put(R.id.myrecord, MyRecordFragment.class);
        entries.put(R.id.account_safe, AccountFragment.class);
        entries.put(R.id.address_manage, AddressManagerFragment.class);
        entries.put(R.id.contact_us, ContactCustomerFragment.class);
        entries.put(R.id.helpview, HelpCenterFragment.class);
        for (Map.Entry<Integer, Class<?>> e : entries.entrySet()) {
            open(centre().findViewById(e.getKey()), e.getValue());
            back();
            assertTrue(top() instanceof MainFragment3);
        }
    }

    @Test
    public void userInfoShowsTheProfileAndStoresSexBirthdayAndPassword() {
        personal();
        View info = open(centre().findViewById(R.id.my_account), UseMessageFragment.class);
        assertEquals("demo", text(info, R.id.username));
        assertEquals("男", text(info, R.id.sex));
        assertEquals("1990-01-01", text(info, R.id.birthday));
        assertEquals("13800000000", text(info, R.id.phone));
        assertEquals("demo@shop.example", text(info, R.id.qqemail));

        click(info.findViewById(R.id.sexlayout));
        // The sex choice lives in a dialog, so its views are found through the latest dialog
        // rather than the screen.
        View sex = ShadowDialog.getLatestDialog().findViewById(R.id.nv);
        click(sex);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        settle();
        assertEquals("女", text(info, R.id.sex));
        // Choosing the second option stores "2" in the user record while the screen shows the
        // matching label.
        assertEquals("2", demo("sex"));

        click(info.findViewById(R.id.brithday));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month index 4 is shown as month 5. The screen and
        // the stored value both use unpadded month and day numbers.
        date.updateDate(1995, 4, 6);
        click(date.getButton(DialogInterface.BUTTON_POSITIVE));
        settle();
        assertEquals("1995-5-6", text(info, R.id.birthday));
        assertEquals("1995-5-6", demo("birthday"));

        View pw = open(R.id.change_password, ChangePasswordFragment.class);
        type(pw.findViewById(R.id.old_password), "demo123");
        type(pw.findViewById(R.id.new_password), "secret99");
        type(pw.findViewById(R.id.sure_password), "secret99");
        click(pw.findViewById(R.id.next));
        // The old password matches the seeded one and both new fields agree, so the server accepts
        // it. On success the password screen closes back to the user info screen.
        toast("修改成功");
        assertEquals("secret99", demo("password"));
        assertTrue(top() instanceof UseMessageFragment);
    }

    @Test
    public void passwordChangeRefusesAnEmptyFieldAndAWrongOldPassword() {
        personal();
        open(centre().findViewById(R.id.my_account), UseMessageFragment.class);
        View pw = open(R.id.change_password, ChangePasswordFragment.class);
        type(pw.findViewById(R.id.old_password), "demo123");
        // Only the old password is filled, so the empty-field check fires before any request is
        // sent.
        click(pw.findViewById(R.id.next));
        toast("密码不能为空");
        type(pw.findViewById(R.id.old_password), "wrong1");
        type(pw.findViewById(R.id.new_password), "secret99");
        type(pw.findViewById(R.id.sure_password), "secret99");
        click(pw.findViewById(R.id.next));
        // The wrong old password is refused: the stored password is unchanged and the screen stays
        // open.
        toast("原密码错误");
        assertEquals("demo123", demo("password"));
        assertTrue(top() instanceof ChangePasswordFragment);
    }

    @Test
    public void realNameIsStoredThenShownAndAnEmptyFieldIsRefused() {
        personal();
        View info = open(centre().findViewById(R.id.my_account), UseMessageFragment.class);
        View form = open(info.findViewById(R.id.real_layout), RealAuNameFragment.class);
        type(form.findViewById(R.id.name), "张三");
        // The ID number is still empty here, so the submit is refused and the real-name record
        // stays JSON null.
        click(form.findViewById(R.id.success));
        toast("姓名和身份证号不能为空");
        assertTrue(demo().get("real").isJsonNull());

        type(form.findViewById(R.id.user_id), "410101199001011234");
        click(form.findViewById(R.id.success));
        toast("提交成功");
        assertEquals("张三", demo().getAsJsonObject("real").get("real_name").getAsString());

        back();
        // The same entry now opens the display screen rather than the form, because a real-name
        // record exists; its review status shows as not yet reviewed.
        View show = open(info.findViewById(R.id.real_layout), RealAuNameShowFragment.class);
        assertEquals("张三", text(show, R.id.name));
        assertEquals("410101199001011234", text(show, R.id.user_id));
        assertEquals("未审核", text(show, R.id.review_status));
    }

    private String code(String mobile) {
        synchronized (server.state()) {
            // Reads the code the server recorded under that number in its sms map, so the test
            // types the exact code sent.
            return server.state().getAsJsonObject("sms").get(mobile).getAsString();
        }
    }

    @Test
    public void aNewPhoneIsBoundWithItsSmsCode() {
        personal();
        View account = open(centre().findViewById(R.id.account_safe), AccountFragment.class);
        View check = open(account.findViewById(R.id.email), PhoneAuthenticationFragment.class);
        type(check.findViewById(R.id.old_phone), "13800000000");
        click(check.findViewById(R.id.get_code));
        settle();
        // A code that does not match is refused and the screen stays. The test then requests a
        // fresh code and types the recorded one.
        type(check.findViewById(R.id.verification_phone), "000000");
        click(check.findViewById(R.id.next));
        toast("验证码错误");
        assertTrue(top() instanceof PhoneAuthenticationFragment);
        click(check.findViewById(R.id.get_code));
        settle();
        type(check.findViewById(R.id.verification_phone), code("13800000000"));
        // Only a correct code moves on to the bind screen for the new number.
        View bind = open(check.findViewById(R.id.next), BingNewPhoneFragment.class);

        type(bind.findViewById(R.id.new_phone), "13900000001");
        click(bind.findViewById(R.id.get_code));
        settle();
        type(bind.findViewById(R.id.verification_phone), code("13900000001"));
        click(bind.findViewById(R.id.next));
        toast("绑定成功");
        assertEquals("13900000001", demo("mobile"));

        // Three pops unwind the bind, check and account screens back to the main screen, so that
        // user info is reopened from the centre.
        back();
        back();
        back();
        View info = open(centre().findViewById(R.id.my_account), UseMessageFragment.class);
        assertEquals("13900000001", text(info, R.id.phone));
    }

    @Test
    public void addressesAreAddedEditedMadeDefaultAndDeleted() {
        personal();
        View list = open(centre().findViewById(R.id.address_manage), AddressManagerFragment.class);
        // The seeded address renders as name, phone, joined region and street, then the row's
        // default label and edit and delete labels.
        assertEquals("张三 13800000000 河南郑州金水区花园路100号 默认地址 编辑 删除 |", rows(list));

        View form = open(list.findViewById(R.id.addAddress), AddressAddOrEditFragment.class);
        type(form.findViewById(R.id.name), "李四");
        type(form.findViewById(R.id.phone), "13700000000");
        click(form.findViewById(R.id.select_city));
        settle();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.vSelectCity);
        // The province list sits inside a wrapper group, so its ListView is taken as that group's
        // first child; the city and county lists appear only as their parents are picked.
        pick((ListView) ((ViewGroup) dialog.findViewById(R.id.provinceListView)).getChildAt(0), "河南");
        pick((ListView) dialog.findViewById(R.id.cityListView), "洛阳");
        pick((ListView) dialog.findViewById(R.id.countyListView), "西工区");
        assertEquals("河南洛阳西工区", text(form, R.id.region));
        click(form.findViewById(R.id.save));
        // Saving without a street is refused before any request is sent.
        toast("请填写详细地址");
        type(form.findViewById(R.id.detail), "中州路8号");
        click(form.findViewById(R.id.save));
        toast("添加成功");
        assertTrue(top() instanceof AddressManagerFragment);
        JsonArray addresses = demo().getAsJsonArray("addresses");
        assertEquals(2, addresses.size());
        JsonObject added = addresses.get(1).getAsJsonObject();
        // The saved district value comes from the county picked in the dialog.
        assertEquals("110201", added.get("district").getAsString());
        // The new address is appended as the second row, so endsWith checks it without depending
        // on the first row's text.
        assertTrue(rows(list).endsWith("李四 13700000000 河南洛阳西工区中州路8号 默认地址 编辑 删除 |"));

        form = open(row(list, 1).findViewById(R.id.edit), AddressAddOrEditFragment.class);
        assertEquals("河南洛阳西工区", text(form, R.id.region));
        type(form.findViewById(R.id.detail), "中州路9号");
        click(form.findViewById(R.id.save));
        toast("修改成功");
        // The assertion reads the object held from before the edit, so it passes only if the
        // server updates that object in place.
        assertEquals("中州路9号", added.get("address").getAsString());

        // Marks the second row as selected; the submit button then sends it as the new default
        // address.
        click(row(list, 1).findViewById(R.id.select));
        click(list.findViewById(R.id.submit));
        toast("设置成功");
        assertEquals(added.get("address_id").getAsString(), demo("default_address"));

        // Deleting the first, seeded row leaves only the added address, both in the state and in
        // the list adapter.
        click(row(list, 0).findViewById(R.id.delete));
        toast("删除成功");
        assertEquals(1, addresses.size());
        assertEquals(1, adapter(list).getCount());
    }

    @Test
    public void collectionsFollowsAndTheBrowsingRecord() {
        // The seeded collect and follow give the collection and follow screens one row each to
        // cancel later.
        synchronized (server.state()) {
            JsonObject c = new JsonObject();
            c.addProperty("rec_id", "900");
            c.addProperty("goods_id", "1");
            demo().getAsJsonArray("collects").add(c);
            JsonObject f = new JsonObject();
            f.addProperty("rec_id", "901");
            f.addProperty("ru_id", "0");
            demo().getAsJsonArray("follows").add(f);
        }
        View v = personal();
        // The centre's first list row holds a goods card; its name is kept to find it later in the
        // browsing record.
        View goods = row(v, 0).findViewById(R.id.product_id);
        String name = text(goods, R.id.tv_gridview_desc);
        open(goods, com.alvovik.fragment.classify.details.ProdMainDetailsFragment.class);
        back();
        click(top().getView().findViewById(R.id.ll_home_layout));
        click(top().getView().findViewById(R.id.ll_personal_layout)); // built afresh: its record strip holds the goods
        // Rebuilding the tab reloads both the goods list and the record strip, so the wait covers
        // both before clearing.
        waitFor(() -> centre() != null && adapter(centre()).getCount() > 0 && strip().getAdapter().getItemCount() > 0);
        click(centre().findViewById(R.id.clear_record));
        // The clear needs confirming in a dialog; afterwards both the strip and its count read
        // empty.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.now));
        assertEquals(0, strip().getAdapter().getItemCount());
        assertEquals("0", text(centre(), R.id.myrecord_count));
        // Browsing a goods item again after the clear gives the record screen an entry to show and
        // clear.
        open(row(centre(), 0).findViewById(R.id.product_id), com.alvovik.fragment.classify.details.ProdMainDetailsFragment.class);
        back();

        View record = open(centre().findViewById(R.id.myrecord), MyRecordFragment.class);
        assertTrue(rows(record), rows(record).contains(name));
        // The right-hand title button clears the record after the same confirm dialog.
        click(record.findViewById(R.id.right_view));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.now));
        assertEquals(0, adapter(record).getCount());
        back();

        View collect = open(centre().findViewById(R.id.collection), MyCollectionFragment.class);
        assertTrue(rows(collect), rows(collect).startsWith("红富士苹果"));
        // Cancelling the only collect empties both the server list and the adapter.
        click(row(collect, 0).findViewById(R.id.cancel_collection));
        toast("取消成功");
        assertEquals(0, demo().getAsJsonArray("collects").size());
        assertEquals(0, adapter(collect).getCount());
        back();

        View follow = open(centre().findViewById(R.id.follow), FollowFragment.class);
        assertTrue(rows(follow), rows(follow).startsWith("自营商城"));
        click(row(follow, 0).findViewById(R.id.cancel));
        toast("取消成功");
        assertEquals(0, demo().getAsJsonArray("follows").size());
    }

    @Test
    public void settingsAboutHelpContactAndCustomerChat() throws Exception {
        personal();
        // Writes 2048 zero bytes to the cache directory, which the settings screen reports as 2048
        // / 1024 = 2.00KB.
        Files.write(new File(activity.getCacheDir(), "img").toPath(), new byte[2048]);
        View setUp = open(centre().findViewById(R.id.set_up), SetUpFragment.class);
        assertEquals("2.00KB", text(setUp, R.id.txCacheSize));
        click(setUp.findViewById(R.id.cash_layout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.now));
        // Clearing both resets the shown size and removes every file from the cache directory.
        assertEquals("0.00KB", text(setUp, R.id.txCacheSize));
        assertEquals(0, activity.getCacheDir().list().length);
        View about = open(setUp.findViewById(R.id.about), AboutFragment.class);
        // The about screen shows the version label as asserted.
        assertEquals("2.2", text(about, R.id.vertical_code));
        back();
        back();

        View contact = open(centre().findViewById(R.id.contact_us), ContactCustomerFragment.class);
        click(contact.findViewById(R.id.phone));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel://" + text(contact, R.id.phone), dial.getDataString());
        back();

        View help = open(centre().findViewById(R.id.helpview), HelpCenterFragment.class);
        View page = open(help.findViewById(R.id.help), CurrencyWebViewFragment.class);
        assertTrue(texts(page).contains("帮助手册"));
        WebView web = page.findViewById(R.id.wv_article_detail_layout);
        // The help page's content is checked through the last HTML handed to the WebView, not
        // through what it renders.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("常见问题"));
        back();
        click(help.findViewById(R.id.online_service));
        // Online service fails to log in here, so it shows a failure toast and starts no activity.
        toast("登录失败");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
