/*
 * Drives the shopping cart, order confirmation and payment against the test server, starting from
 * the main tabs with the data file's first user. openCart() puts two apples and one bag of nuts
 * from two different stores into the cart through SessionUtil and opens the cart tab.
 * openConfirm() checks out from there and picks the first address, which leads to the confirm
 * page. The tests then change lines, shipping, pickup point and time, points, balance and pay
 * mode. They check both the shown totals and the orders, cart lines and user money in the server's
 * JSON state, read through helpers that hold the state's lock.
 */
package com.alvovik;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alvovik.fragment.CartFragment;
import com.alvovik.fragment.personal.AddressAddOrEditFragment;
import com.alvovik.fragment.personal.AddressManagerFragment;
import com.alvovik.fragment.personal.myorder.OrderSuccessFragment;
import com.alvovik.fragment.shopping.cart.SinceAddressFragment;
import com.alvovik.fragment.shopping.cart.SinceTimeFragment;
import com.alvovik.fragment.shopping.cart.SureOrderFragment;
import com.alvovik.utility.SessionUtil;
import com.alvovik.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart, confirming the order and paying it, from the main tabs with the data file's user. */
public class OrderingTest extends AppTestBase {

    private JsonObject user() {
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private JsonObject line(String goodsId) {
        // The carts array is scanned under the state object's lock, like the other state readers
        // here, and null means the goods id has no cart line.
        synchronized (server.state()) {
            for (JsonElement e : server.state().getAsJsonArray("carts")) {
                if (e.getAsJsonObject().get("goods_id").getAsString().equals(goodsId)) return e.getAsJsonObject();
            }
            return null;
        }
    }

    private int orderCount() {
        synchronized (server.state()) {
            // Tests record this count before submitting, so the orders a submit creates are the
            // ones from that index on.
            return server.state().getAsJsonArray("orders").size();
        }
    }

    /** The orders the server holds from this index on. */
    private List<JsonObject> ordersFrom(int index) {
        List<JsonObject> l = new ArrayList<>();
        synchronized (server.state()) {
            JsonArray all = server.state().getAsJsonArray("orders");
            // Copies references to the orders from the given index on, so a test can check only
            // the orders its own submit created.
            for (int i = index; i < all.size(); i++) l.add(all.get(i).getAsJsonObject());
        }
        return l;
    }

    private void addToCart(String goodsId, String number) {
        // Adds the line straight through the app's session code rather than the UI, then waits for
        // the server to hold it.
        SessionUtil.addToCart(goodsId, number, null, "", "");
        waitFor(() -> line(goodsId) != null);
    }

    /** Signs in, puts 2 apples (store 鲜果小店) and 1 nuts (store 自营商城) into the cart while 分类 shows, opens the cart tab. */
    private View openCart() {
        startToMain();
        signIn();
        // The classify tab is opened first, as the doc comment says, so the lines are added while
        // that tab shows and before the cart tab loads.
        click(top().getView().findViewById(R.id.ll_classify_layout));
        addToCart("1", "2");
        addToCart("3", "1");
        click(top().getView().findViewById(R.id.ll_cart_layout));
        View cart = null;
        // The cart is a child fragment of the top one; the last CartFragment found is used.
        for (Fragment f : top().getChildFragmentManager().getFragments()) {
            if (f instanceof CartFragment) cart = f.getView();
        }
        // The view is copied into a final local so the lambda can use it.
        View view = cart;
        // The nuts line is the second one added, so once it shows, both lines have loaded.
        waitFor(() -> text(view.findViewById(R.id.cartrefreshListView), "每日坚果 30包") != null);
        return view;
    }

    /** From the cart, checks out and picks the first address of the list the app sends the user to. */
    private View openConfirm() {
        click(openCart().findViewById(R.id.right));
        waitFor(() -> top() instanceof AddressManagerFragment && text(top().getView(), "张三") != null);
        // List positions count the pull-to-refresh header row, so position 1 is the first address;
        // a later test uses 2 for the second.
        pickRow(((PullToRefreshListView) top().getView().findViewById(R.id.refreshListView)).getRefreshableView(), 1);
        waitFor(() -> top() instanceof SureOrderFragment && ((ViewGroup) top().getView().findViewById(R.id.all_store_layout)).getChildCount() > 0);
        return top().getView();
    }

    private void pickRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, 0);
        // Runs what the item click posted to the main looper, so the screen change has happened
        // before the caller's wait starts.
        shadowOf(getMainLooper()).idle();
    }

    /** The view of this id in the cell (a cart line or store) that shows the text. */
    private static View cell(View root, String text, int id) {
        // Walks up from the text view until an ancestor holds the id. If the text is not shown, or
        // no ancestor has the id, this fails with a NullPointerException.
        View v = text(root, text);
        while (v.findViewById(id) == null) v = (View) v.getParent();
        return v.findViewById(id);
    }

    /** The cell of the confirm page for this store. */
    private static View store(View root, String name) {
        View v = text(root, name);
        while (v.findViewById(R.id.since_layout) == null) v = (View) v.getParent();
        return v;
    }

    private static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void choosePay(View confirm, int mode) {
        // Opens the pay mode popup and clicks the mode's view in the latest popup window.
        click(confirm.findViewById(R.id.pay_mode_layout));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(mode));
    }

    @Test
    public void cartShowsServerLinesAndChangesThem() {
        View cart = openCart(), lines = cart.findViewById(R.id.cartrefreshListView);
        assertNotNull(text(lines, "鲜果小店"));
        assertNotNull(text(lines, "自营商城"));
        // Two apples at 39.90 (79.80) plus one bag of nuts at 99.00 give ¥178.80 for 3 items.
        assertEquals("¥178.80", shown(cart, R.id.goods_price));
        assertEquals("(3)", shown(cart, R.id.goods_num));
        // Binding the rows again sets their boxes; that may not notify the adapter once more.
        BaseAdapter rows = (BaseAdapter) ((ListView) lines).getAdapter();
        int[] changes = {0};
        rows.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        rows.notifyDataSetChanged();
        // Idling one second gives any rebinding time to run. A rebind that notified again would
        // push the count above 1 and could loop.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, changes[0]);
        ListView grid = ((PullToRefreshListView) cart.findViewById(R.id.refreshListView)).getRefreshableView();
        // The other list is wrapped in a HeaderViewListAdapter, so its row count is read from the
        // wrapped adapter.
        waitFor(() -> ((HeaderViewListAdapter) grid.getAdapter()).getWrappedAdapter().getCount() > 0);

        click(cell(lines, "每日坚果 30包", R.id.left));
        // Deselecting the nuts leaves only the apples: ¥79.80 for 2 items, and the server line's
        // goodsSelect becomes false.
        waitFor(() -> "¥79.80".equals(shown(cart, R.id.goods_price)));
        assertEquals("(2)", shown(cart, R.id.goods_num));
        assertFalse(line("3").get("goodsSelect").getAsBoolean());

        click(cell(lines, "红富士苹果 5斤", R.id.addbutton));
        // A third apple gives 3 × 39.90 = ¥119.70, and both the server line and the line's edit
        // text show 3.
        waitFor(() -> "¥119.70".equals(shown(cart, R.id.goods_price)));
        assertEquals("3", line("1").get("goods_number").getAsString());
        assertEquals("3", ((TextView) cell(lines, "红富士苹果 5斤", R.id.et_editText1)).getText().toString());

        click(cell(lines, "红富士苹果 5斤", R.id.delete));
        // Each delete asks first, and only the dialog's "now" button removes the line from the
        // screen and the server; with both lines gone, the empty-cart view shows.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.now));
        waitFor(() -> text(lines, "红富士苹果 5斤") == null);
        assertNull(line("1"));
        click(cell(lines, "每日坚果 30包", R.id.delete));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.now));
        waitFor(() -> cart.findViewById(R.id.no_goods).isShown());
        assertNull(line("3"));
    }

    @Test
    public void aFreightWithCentsIsAddedUpWhenAShippingModeIsChosen() {
        // The first shipping entry's fee is changed in the server state before the app loads the
        // confirm page.
        server.state().getAsJsonArray("shipping").get(0).getAsJsonObject().addProperty("shipping_fee", "12.50");
        View confirm = openConfirm();
        // With pickup chosen for the self-run store, the freight is only the other store's 12.50,
        // shown with its cents.
        click(text(store(confirm, "自营商城"), "上门自提(¥0)"));
        assertEquals("12.50", shown(confirm, R.id.freight));
    }

    @Test
    public void confirmSendsChosenAddressPickupAndPayModeAndCreatesTheOrders() {
        // A second address is added to the user's list, so the address screen lists it at position
        // 2.
        user().getAsJsonArray("addresses").add(JsonParser.parseString(
                "{\"address_id\":\"2\",\"consignee\":\"李四\",\"mobile\":\"13900000000\",\"province\":\"11\",\"city\":\"1102\",\"district\":\"110201\",\"address\":\"中州路8号\"}"));
        View confirm = openConfirm();
        assertEquals("河南郑州金水区花园路100号", shown(confirm, R.id.address));
        assertEquals("¥79.80", shown(store(confirm, "鲜果小店"), R.id.all_price));
        assertEquals("178.80", shown(confirm, R.id.goods_price));
        // Goods total 178.80; the freight shows 20 before anything is chosen.
        assertEquals("20", shown(confirm, R.id.freight));

        click(confirm.findViewById(R.id.address_layout));
        waitFor(() -> top() instanceof AddressManagerFragment && text(top().getView(), "李四") != null);
        pickRow(((PullToRefreshListView) top().getView().findViewById(R.id.refreshListView)).getRefreshableView(), 2);
        // The wait is on the consignee name, since the confirm page refreshes after the pick.
        waitFor(() -> top() instanceof SureOrderFragment && "李四".equals(shown(confirm, R.id.send_name)));
        assertEquals("河南洛阳西工区中州路8号", shown(confirm, R.id.address));

        click(confirm.findViewById(R.id.balance_ctr).findViewById(R.id.epin_ios_switch));
        click(confirm.findViewById(R.id.integral_ctr).findViewById(R.id.epin_ios_switch));
        // Both switches start on, and these clicks turn off points and balance, so the total is
        // 178.80 + 20 = 198.8.
        assertEquals("198.8", shown(confirm, R.id.total_price));
        View self = store(confirm, "自营商城");
        click(text(self, "上门自提(¥0)"));
        // Pickup for the self-run store removes its freight: 20 becomes 10.00, and the total
        // becomes 188.8.
        assertEquals("10.00", shown(confirm, R.id.freight));
        assertEquals("188.8", shown(confirm, R.id.total_price));
        click(self.findViewById(R.id.since_layout));
        waitFor(() -> top() instanceof SinceAddressFragment);
        pickRow(top().getView().findViewById(R.id.refreshListView), 0);
        waitFor(() -> "花园路自提点".equals(shown(self, R.id.since_select)));
        click(self.findViewById(R.id.time_layout));
        waitFor(() -> top() instanceof SinceTimeFragment);
        ListView dates = top().getView().findViewById(R.id.refreshListView);
        click(dates.getChildAt(0).findViewById(R.id.shiping_name));
        // The date text is read from the first row after it is clicked, so the expected time text
        // can be built from it.
        String date = shown(dates.getChildAt(0), R.id.shiping_name);
        click(text(dates.getChildAt(0), "14:00-18:00"));
        waitFor(() -> (date + "14:00-18:00").equals(shown(self, R.id.time_select)));

        choosePay(confirm, R.id.zhifb);
        assertEquals("支付宝支付", shown(confirm, R.id.pay_mode));
        int before = orderCount();
        click(confirm.findViewById(R.id.right_layout));
        // The payment is cancelled, but the orders have already been created, so both stay unpaid.
        waitFor(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> orders = ordersFrom(before);
        // One order per store: two new orders, each with the chosen pay code and the second
        // address.
        assertEquals(2, orders.size());
        for (JsonObject o : orders) {
            assertEquals("unpaid", o.get("status").getAsString());
            assertEquals("alipay", o.get("pay_code").getAsString());
            assertEquals("李四", o.getAsJsonObject("address").get("consignee").getAsString());
        }
        // The order with ru_id "0" carries the pickup point and time. Its amount is the nuts'
        // 99.00 with no freight.
        JsonObject picked = orders.get(0).get("ru_id").getAsString().equals("0") ? orders.get(0) : orders.get(1);
        assertEquals("花园路自提点", picked.getAsJsonObject("point").get("name").getAsString());
        assertEquals(date + "14:00-18:00", picked.get("shipping_dateStr").getAsString());
        assertEquals("99.00", picked.get("order_amount").getAsString());
        assertNull(line("1"));
        assertNull(line("3"));
        // Both cart lines are gone, and the unpaid orders have not touched the user's 500.00 money
        // or 100.00 gold.
        assertEquals("500.00", user().get("user_money").getAsString());
        assertEquals("100.00", user().get("epin_gold").getAsString());
    }

    @Test
    public void payingFromPointsAndBalanceSettlesTheOrderAndShowsSuccess() {
        View confirm = openConfirm();
        assertEquals("-100.00", shown(confirm, R.id.has_integral));
        assertEquals("-98.80", shown(confirm, R.id.has_balance));
        // By default the 100.00 gold and then 98.80 of balance cover the 198.80 due, leaving 0.0,
        // so no pay mode row is shown.
        assertEquals("0.0", shown(confirm, R.id.total_price));
        assertFalse(confirm.findViewById(R.id.pay_mode_layout).isShown());

        int before = orderCount();
        click(confirm.findViewById(R.id.right_layout));
        waitFor(() -> top() instanceof OrderSuccessFragment);
        assertNotNull(text(top().getView(), "查看订单"));
        for (JsonObject o : ordersFrom(before)) {
            // Orders paid in full go straight to shipped with nothing left to pay.
            assertEquals("shipped", o.get("status").getAsString());
            assertEquals("0.00", o.get("order_amount").getAsString());
        }
        assertEquals(2, ordersFrom(before).size());
        // The 98.80 is taken from the 500.00 balance (leaving 401.20), and all 100.00 gold is
        // used.
        assertEquals("401.20", user().get("user_money").getAsString());
        assertEquals("0.00", user().get("epin_gold").getAsString());
        assertNull(line("1"));
    }

    @Test
    public void cartRefusesEmptyCheckoutAndCountsOutOfRange() {
        View cart = openCart(), lines = cart.findViewById(R.id.cartrefreshListView);
        // Clicking select-all here clears every line: the count becomes 0 and the total ¥0.00, and
        // checking out is refused locally.
        click(cart.findViewById(R.id.all_pick));
        waitFor(() -> "(0)".equals(shown(cart, R.id.goods_num)));
        assertEquals("¥0.00", shown(cart, R.id.goods_price));
        assertFalse(line("1").get("goodsSelect").getAsBoolean());
        click(cart.findViewById(R.id.right));
        assertEquals("请先选择要结算的商品", ShadowToast.getTextOfLatestToast());

        // The nuts line already holds 1, so reducing it is refused and the server count stays 1.
        click(cell(lines, "每日坚果 30包", R.id.reductionbutton1));
        assertEquals("亲，商品个数不能小于1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", line("3").get("goods_number").getAsString());

        synchronized (server.state()) {
            // Stock for the first goods is cut to 2, so adding a third apple is refused by the
            // server and the line stays at 2 on screen and on the server.
            server.state().getAsJsonArray("goods").get(0).getAsJsonObject().addProperty("goods_number", 2);
        }
        click(cell(lines, "红富士苹果 5斤", R.id.addbutton));
        waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", ((TextView) cell(lines, "红富士苹果 5斤", R.id.et_editText1)).getText().toString());
        assertEquals("2", line("1").get("goods_number").getAsString());
    }

    @Test
    public void confirmAsksForPayModeAndPickupPointAndTimeThenWeChatLeavesOrderUnpaid() {
        View confirm = openConfirm();
        click(confirm.findViewById(R.id.balance_ctr).findViewById(R.id.epin_ios_switch));
        click(confirm.findViewById(R.id.integral_ctr).findViewById(R.id.epin_ios_switch));
        int before = orderCount();
        click(confirm.findViewById(R.id.right_layout));
        // Submitting without a pay mode opens the pay mode popup instead of creating orders.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wx));
        assertEquals("微信支付", shown(confirm, R.id.pay_mode));

        View self = store(confirm, "自营商城");
        click(text(self, "上门自提(¥0)"));
        click(confirm.findViewById(R.id.right_layout));
        // Pickup needs a point and then a time; each submit before those are set is refused with a
        // toast, and no order is created.
        assertEquals("请选择自提点", ShadowToast.getTextOfLatestToast());
        click(self.findViewById(R.id.since_layout));
        waitFor(() -> top() instanceof SinceAddressFragment);
        pickRow(top().getView().findViewById(R.id.refreshListView), 0);
        waitFor(() -> top() instanceof SureOrderFragment);
        click(confirm.findViewById(R.id.right_layout));
        assertEquals("请选择取货时间", ShadowToast.getTextOfLatestToast());
        assertEquals(before, orderCount());

        click(self.findViewById(R.id.time_layout));
        waitFor(() -> top() instanceof SinceTimeFragment);
        ListView dates = top().getView().findViewById(R.id.refreshListView);
        click(dates.getChildAt(0).findViewById(R.id.shiping_name));
        click(text(dates.getChildAt(0), "09:00-12:00"));
        waitFor(() -> top() instanceof SureOrderFragment);
        click(confirm.findViewById(R.id.right_layout));
        // The wait also needs the confirm page to have been left, which shows that the WeChat
        // submit finished.
        waitFor(() -> orderCount() == before + 2 && !(top() instanceof SureOrderFragment));
        assertEquals("unpaid", ordersFrom(before).get(0).get("status").getAsString());
        assertEquals("weixin", ordersFrom(before).get(1).get("pay_code").getAsString());

        // The intent mimics the WeChat result for a cancelled payment, with the extras the entry
        // activity reads.
        Intent cancelled = new Intent().putExtra("wx_type", ConstantsAPI.COMMAND_PAY_BY_WX).putExtra("wx_err_code", BaseResp.ErrCode.ERR_USER_CANCEL);
        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class, cancelled).setup().get();
        assertEquals("用户取消！", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());
        // A condition that is always true just lets the pending work run once before the screen is
        // checked.
        waitFor(() -> true);
        assertFalse(top() instanceof OrderSuccessFragment);
        // The cancelled WeChat payment leaves the order unpaid and no success screen.
        assertEquals("unpaid", ordersFrom(before).get(1).get("status").getAsString());
    }

    @Test
    public void checkoutWithoutAddressSendsUserToAddOne() {
        // With the only address removed, checking out leads to the empty address screen, whose add
        // button opens the add/edit form.
        user().getAsJsonArray("addresses").remove(0);
        click(openCart().findViewById(R.id.right));
        waitFor(() -> top() instanceof AddressManagerFragment && top().getView().findViewById(R.id.no_address).isShown());
        click(top().getView().findViewById(R.id.add_address));
        assertTrue(top() instanceof AddressAddOrEditFragment);
    }
}
