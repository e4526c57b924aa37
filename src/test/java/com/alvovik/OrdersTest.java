/*
 * Drives the demo user's order screens against the test server: the order tabs, order detail,
 * comments, return requests and the progress of returns. Each test enters through
 * openFromPersonal(), then finds child fragments and list rows and clicks views inside them. List
 * rows are built straight from the adapter, not taken from the attached list, so all() and label()
 * read their texts and find their labels without depending on what is on screen. Results are
 * checked in the server's JSON state through record(), which returns a deep copy taken under the
 * state's lock. addPicture() plays the album and crop activity results that the comment and return
 * screens need for a picture.
 */
package com.alvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alvovik.fragment.personal.myorder.ApplySalesFragment;
import com.alvovik.fragment.personal.myorder.CommentFragment;
import com.alvovik.fragment.personal.myorder.MyAllOrderFragment;
import com.alvovik.fragment.personal.myorder.OrderCommetFragment;
import com.alvovik.fragment.personal.myorder.OrderCenterFragment;
import com.alvovik.fragment.personal.myorder.OrderDetailFragment;
import com.alvovik.fragment.personal.myorder.PendingPaymentFragment;
import com.alvovik.fragment.personal.myorder.ProgressDetailFragment;
import com.alvovik.fragment.personal.myorder.ProgressLogisticsFragment;
import com.alvovik.fragment.personal.myorder.ProgressQueryFragment;
import com.alvovik.fragment.personal.myorder.ReceiptGoodsFragment;
import com.alvovik.fragment.personal.myorder.ReturnGoodsFragment;
import com.alvovik.fragment.personal.myorder.SalesApplicationFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Orders, order detail, comments, returns, return progress, for the data file's demo user. */
public class OrdersTest extends AppTestBase {

    /** Signs in, opens the personal tab and taps one of its entries. */
    private void openFromPersonal(int entry) {
        startToMain();
        signIn();
        click(top().getView().findViewById(R.id.ll_personal_layout));
        // The wait keeps the entry from being clicked before the personal tab has shown it.
        waitFor(() -> top().getView().findViewById(entry).isShown());
        click(top().getView().findViewById(entry));
    }

    private <T extends Fragment> T child(Class<T> type) {
        // Returns the first child fragment of the type, or fails the test if none is attached.
        for (Fragment f : top().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static ListView listOf(Fragment f) {
        return ((PullToRefreshListView) f.getView().findViewById(R.id.refreshListView)).getRefreshableView();
    }

    private static BaseAdapter rows(Fragment f) {
        ListAdapter a = listOf(f).getAdapter();
        // Lists with header views wrap their adapter, so the real row adapter is unwrapped before
        // it is used.
        return (BaseAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    private static int count(Fragment f) {
        return rows(f).getCount();
    }

    /** The list row (as the adapter builds it) whose texts contain the given text. */
    private static View row(Fragment f, String text) {
        for (int i = 0; i < count(f); i++) {
            // Each call builds a fresh row with no view to reuse. Clicks on it still reach
            // whatever listeners the adapter set on its views, even though it is not attached.
            View row = rows(f).getView(i, null, listOf(f));
            if (all(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** The visible texts of a view that need not be attached. */
    private static String all(View v) {
        // Hidden views and everything under them add nothing, so the result matches what the row
        // would show.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Each text is followed by a space in depth-first order; a row showing "49.90" and then
        // "取消订单" yields "49.90 取消订单 ".
        String s = v instanceof TextView ? ((TextView) v).getText() + " " : "";
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                s += all(((ViewGroup) v).getChildAt(i));
            }
        }
        return s;
    }

    /** The visible TextView with exactly this text under a view that need not be attached. */
    private static TextView label(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Needs an exact match of the whole text, and returns the first match depth-first,
        // skipping hidden branches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = label(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void back() {
        click(top().getView().findViewById(R.id.back_view));
    }

    private void confirmDialog() {
        // Clicks only once a dialog is showing, as dialogs here open after a click or an answer.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.now));
    }

    /** Adds a picture through the screen's picture list: album pick, then the crop app's output. */
    private void addPicture(View screen) throws Exception {
        // External storage is set as mounted before the picture entry is clicked.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RecyclerView pictures = screen.findViewById(R.id.recyclerview_horizontal);
        waitFor(() -> pictures.getChildCount() > 0);
        // The last child of the picture list is the add entry.
        click(pictures.getChildAt(pictures.getChildCount() - 1));
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // The popup's second button starts the album pick, whose result is answered with a media
        // URI.
        click(popup.getContentView().findViewById(R.id.btn_two));
        ShadowActivity shadow = shadowOf(activity);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // After the album result, the app starts the crop activity with an output URI.
        Intent crop = shadow.getNextStartedActivity();
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        // The output file must exist with content before the crop result is delivered; this writes
        // a small file there first.
        Files.write(out.toPath(), new byte[]{1, 2, 3, 4});
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
    }

    private JsonObject record(String list, String key, String id) {
        synchronized (server.state()) {
            for (JsonElement e : server.state().getAsJsonArray(list)) {
                if (id.equals(e.getAsJsonObject().get(key).getAsString())) {
                    // A deep copy, so the returned record does not change if the server later
                    // updates the original.
                    return e.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    private String orderStatus(String id) {
        // Throws a NullPointerException if no order has the id.
        return record("orders", "order_id", id).get("status").getAsString();
    }

    @Test
    public void orderTabsListOrdersAndCancelAndConfirmReceiptChangeThem() {
        openFromPersonal(R.id.all_order);
        waitFor(() -> top() instanceof OrderCenterFragment);
        MyAllOrderFragment all = child(MyAllOrderFragment.class);
        // The demo user has 4 orders; the rows show each order's state and the actions that state
        // allows.
        waitFor(() -> count(all) == 4);
        assertTrue(all(row(all, "2024020100002")).contains("待付款"));
        assertTrue(all(row(all, "2024020100002")).contains("49.90 取消订单"));
        assertTrue(all(row(all, "2024020200003")).contains("待收货"));
        assertTrue(all(row(all, "2024010500001")).contains("售后申请 晒单评价"));

        View indicator = top().getView().findViewById(R.id.indicator);
        click(text(indicator, "待付款"));
        PendingPaymentFragment unpaid = child(PendingPaymentFragment.class);
        waitFor(() -> count(unpaid) == 1);
        // The cancel label is found in the row the adapter builds, then confirmed in the dialog;
        // the unpaid tab then empties and order 2 turns cancelled.
        click(label(row(unpaid, "2024020100002"), "取消订单"));
        confirmDialog();
        waitFor(() -> count(unpaid) == 0);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("cancelled", orderStatus("2"));

        click(text(indicator, "待收货"));
        ReceiptGoodsFragment shipped = child(ReceiptGoodsFragment.class);
        waitFor(() -> count(shipped) == 1);
        // Confirming receipt empties the to-receive tab and turns order 3 received.
        click(label(row(shipped, "2024020200003"), "确认收货"));
        confirmDialog();
        waitFor(() -> count(shipped) == 0);
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        assertEquals("received", orderStatus("3"));
    }

    @Test
    public void orderDetailShowsGoodsAddressAmountsAndState() {
        openFromPersonal(R.id.all_order);
        waitFor(() -> top() instanceof OrderCenterFragment);
        MyAllOrderFragment all = child(MyAllOrderFragment.class);
        waitFor(() -> count(all) == 4);
        // Order 2 is unpaid: goods ¥39.90 plus ¥10.00 freight give ¥49.90, and its action reads as
        // cancel.
        click(row(all, "2024020100002").findViewById(R.id.orderId));
        waitFor(() -> top() instanceof OrderDetailFragment && textOf(top().getView(), R.id.send_name).equals("张三"));
        View detail = top().getView();
        assertEquals("13800000000", textOf(detail, R.id.phone));
        assertEquals("河南郑州金水区花园路100号", textOf(detail, R.id.address));
        assertEquals("鲜果小店", textOf(detail, R.id.store_name));
        assertEquals("¥39.90", textOf(detail, R.id.goods_price));
        assertEquals("¥10.00", textOf(detail, R.id.freight));
        assertEquals("¥49.90", textOf(detail, R.id.total_price));
        assertEquals("取消订单", textOf(detail, R.id.cancel_order));
        // The goods list is expanded first, so its line text is shown.
        click(detail.findViewById(R.id.addlayout).findViewById(R.id.right));
        assertTrue(texts(detail.findViewById(R.id.addlayout)).contains("红富士苹果 5斤 ¥ 39.90 x1"));

        click(detail.findViewById(R.id.pay_view));
        // Paying from the detail is cancelled, so order 2 stays unpaid.
        waitFor(() -> "用户中途取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("unpaid", orderStatus("2"));
    }

    @Test
    public void commentWithRankAndPictureIsStoredAndItsGoodsLeaveTheList() throws Exception {
        openFromPersonal(R.id.wait_comment);
        waitFor(() -> top() instanceof CommentFragment);
        Fragment list = top();
        waitFor(() -> count(list) == 1);
        click(row(list, "每日坚果 30包").findViewById(R.id.right));
        waitFor(() -> top() instanceof OrderCommetFragment && textOf(top().getView(), R.id.product_name).equals("每日坚果 30包"));
        View screen = top().getView();
        waitFor(() -> showsBitmap(screen.findViewById(R.id.recyclerview_horizontal), 48)); // the add entry

        click(screen.findViewById(R.id.submit));
        // An empty comment is refused locally before any request.
        assertEquals("请填写评论内容", ShadowToast.getTextOfLatestToast());

        ((RatingBar) screen.findViewById(R.id.score)).setRating(4);
        type(screen.findViewById(R.id.content), "很新鲜");
        addPicture(screen);
        // The picture is uploaded on its own and stored under comment_imgs, and this waits for
        // that before submitting.
        waitFor(() -> server.state().has("comment_imgs") && server.state().getAsJsonObject("comment_imgs").size() == 1);
        click(screen.findViewById(R.id.submit));
        // After a successful comment the screen returns to the list, which no longer holds the
        // goods, and order 1 becomes done.
        waitFor(() -> top() instanceof CommentFragment && count(list) == 0);
        JsonObject comment = record("comments", "content", "很新鲜");
        assertEquals("4", comment.get("rank").getAsString());
        assertEquals("3", comment.get("goods_id").getAsString());
        assertEquals(1, comment.getAsJsonArray("thumb").size());
        assertEquals("done", orderStatus("1"));
    }

    @Test
    public void aRefusedCommentListEndsItsRefresh() {
        openFromPersonal(R.id.wait_comment);
        waitFor(() -> top() instanceof CommentFragment);
        Fragment list = top();
        waitFor(() -> count(list) == 1);
        synchronized (server.state()) {
            // Clearing every session makes the server refuse the next request as not signed in.
            server.state().getAsJsonObject("sessions").entrySet().clear();
        }
        PullToRefreshListView refresh = list.getView().findViewById(R.id.refreshListView);
        refresh.setRefreshing();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The refresh started here must end even though the answer is a refusal.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void receivedGoodsArePutToReturnWithReasonAmountAndPicture() throws Exception {
        openFromPersonal(R.id.return_goods);
        waitFor(() -> top() instanceof ReturnGoodsFragment);
        SalesApplicationFragment orders = child(SalesApplicationFragment.class);
        // Two received goods can be returned; the orange one is refused with a toast when its
        // apply button is clicked.
        waitFor(() -> count(orders) == 2);
        click(row(orders, "赣南脐橙 5斤").findViewById(R.id.apple_sale));
        assertEquals("该商品暂不支持", ShadowToast.getTextOfLatestToast());
        click(row(orders, "每日坚果 30包").findViewById(R.id.apple_sale));
        waitFor(() -> top() instanceof ApplySalesFragment && textOf(top().getView(), R.id.product_name).equals("每日坚果 30包"));
        View screen = top().getView();
        assertEquals("¥99.00", textOf(screen, R.id.product_price));

        click(screen.findViewById(R.id.next));
        // Each missing field is refused with a toast, in order: first the service, then the
        // reason.
        assertEquals("请选择申请服务", ShadowToast.getTextOfLatestToast());
        click(screen.findViewById(R.id.return_goods));
        type(screen.findViewById(R.id.consignee), "张三");
        type(screen.findViewById(R.id.telphone), "13800000000");
        click(screen.findViewById(R.id.next));
        assertEquals("请添加退货原因", ShadowToast.getTextOfLatestToast());

        click(screen.findViewById(R.id.return_resource));
        ListView causes = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // The reason is picked by clicking the label in the dialog's first adapter row.
        click(label(causes.getAdapter().getView(0, null, causes), "质量问题"));
        click(screen.findViewById(R.id.addbutton));
        // The first add raises the count to 2; the second is refused because the count may not
        // exceed 2.
        click(screen.findViewById(R.id.addbutton));
        assertEquals("个数不能大于2", ShadowToast.getTextOfLatestToast());
        type(screen.findViewById(R.id.return_desc), "包装破损");
        addPicture(screen);
        // The picture's clear button shows once the picture is set, so submitting waits for it.
        waitFor(() -> screen.findViewById(R.id.clear_image).getVisibility() == View.VISIBLE);
        click(screen.findViewById(R.id.next));
        waitFor(() -> top() instanceof ReturnGoodsFragment);
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        JsonObject ret = record("returns", "rec_id", "1");
        // The stored request has return type "1" for a goods return, with the count, reason,
        // description, picture and phone entered above.
        assertEquals("1", ret.get("return_type").getAsString());
        assertEquals("2", ret.get("return_number").getAsString());
        assertEquals("质量问题", ret.get("return_cause").getAsString());
        assertEquals("包装破损", ret.get("return_brief").getAsString());
        assertEquals(1, ret.getAsJsonArray("img").size());
        assertEquals("13800000000", ret.get("phone").getAsString());
    }

    @Test
    public void returnShowsInProgressWithDetailAndLogisticsAndIsCancelled() {
        openFromPersonal(R.id.return_goods);
        waitFor(() -> top() instanceof ReturnGoodsFragment);
        click(text(top().getView().findViewById(R.id.indicator), "进度查询"));
        ProgressQueryFragment progress = child(ProgressQueryFragment.class);
        waitFor(() -> count(progress) == 1);
        assertTrue(all(row(progress, "赣南脐橙 5斤")).contains("订单编号：2024010300004"));
        click(row(progress, "赣南脐橙 5斤").findViewById(R.id.cheak_detail));
        // The wait is on the return's own number, so the detail has loaded before its fields are
        // read.
        waitFor(() -> top() instanceof ProgressDetailFragment && textOf(top().getView(), R.id.order_id).equals("R20240103000041"));
        View detail = top().getView();
        assertEquals("退货", textOf(detail, R.id.order_type));
        assertEquals("待审核", textOf(detail, R.id.order_state));
        assertEquals("质量问题", textOf(detail, R.id.return_resource));
        assertEquals("数量：x1", textOf(detail, R.id.product_num));
        assertEquals("河南郑州花园路100号", textOf(detail, R.id.address));

        click(detail.findViewById(R.id.progress_layout));
        waitFor(() -> top() instanceof ProgressLogisticsFragment && textOf(top().getView(), R.id.invoice_no).equals("运单编号：SF10000004"));
        assertEquals("运输状态：已签收", textOf(top().getView(), R.id.order_num));
        // The logistics list starts with the latest step's state, time and text.
        assertTrue(texts(top().getView().findViewById(R.id.progress_layout)).startsWith("已签收 2024-01-04 10:00:00 已由快递揽收"));

        back();
        // Two backs leave logistics and then the detail, so the progress list is on top again for
        // the cancel.
        back();
        click(row(progress, "赣南脐橙 5斤").findViewById(R.id.cancel));
        confirmDialog();
        waitFor(() -> count(progress) == 0);
        assertEquals("申请已取消", ShadowToast.getTextOfLatestToast());
        // The return with ret_id "1" becomes cancelled, and the progress list empties.
        assertEquals("cancelled", record("returns", "ret_id", "1").get("status").getAsString());
    }

    @Test
    public void detailConfirmsReceiptAndTheOrderListFollows() {
        openFromPersonal(R.id.all_order);
        waitFor(() -> top() instanceof OrderCenterFragment);
        MyAllOrderFragment all = child(MyAllOrderFragment.class);
        waitFor(() -> count(all) == 4);
        click(row(all, "2024020200003").findViewById(R.id.orderId));
        waitFor(() -> top() instanceof OrderDetailFragment && textOf(top().getView(), R.id.cancel_order).equals("确认收货"));
        // A shipped order has no pay button, and its action button confirms receipt.
        assertEquals(View.GONE, top().getView().findViewById(R.id.pay_view).getVisibility());
        click(top().getView().findViewById(R.id.cancel_order));
        confirmDialog();
        // The list keeps all 4 orders; the one confirmed now shows as received.
        waitFor(() -> top() instanceof OrderCenterFragment && count(all) == 4 && all(row(all, "2024020200003")).contains("已收货"));
        assertEquals("received", orderStatus("3"));
    }

    @Test
    public void aRefusedCancelShowsTheServersReasonAndChangesNothing() {
        openFromPersonal(R.id.pending_payment);
        waitFor(() -> top() instanceof OrderCenterFragment);
        PendingPaymentFragment unpaid = child(PendingPaymentFragment.class);
        waitFor(() -> count(unpaid) == 1);
        synchronized (server.state()) {
            // The order is changed to shipped on the server after the list has loaded, so the app
            // still offers cancel but the server refuses it.
            server.state().getAsJsonArray("orders").get(1).getAsJsonObject().addProperty("status", "shipped");
        }
        click(label(row(unpaid, "2024020100002"), "取消订单"));
        confirmDialog();
        waitFor(() -> "该订单不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("shipped", orderStatus("2"));
        // After the refusal the row stays and the order stays shipped.
        assertEquals(1, count(unpaid));
    }
}
