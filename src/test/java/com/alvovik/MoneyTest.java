/*
 * Drives the app's money screens end to end against the test server: the personal tab's figures,
 * the cash account and its records, bank card binding and deletion, recharging and paying for
 * cards, and binding cards from the electronic card centre. Every test starts with personal(),
 * which starts the app, signs in and waits for the balance. Screens are then reached by clicks,
 * and open() and cardCentre() wait for the expected fragment and text before going on. Results are
 * checked both on screen and in the server's JSON state through demo() and card(), which read the
 * first user and the indexed electronic card.
 */
package com.alvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvovik.fragment.personal.myaccount.AccountDetailFragment;
import com.alvovik.fragment.personal.myaccount.BankCardFragment;
import com.alvovik.fragment.personal.myaccount.BindingBandCardFragment;
import com.alvovik.fragment.personal.myaccount.CashAccountFragment;
import com.alvovik.fragment.personal.myaccount.ElectronicCardCenterFragment;
import com.alvovik.fragment.personal.myaccount.PayCardFragment;
import com.alvovik.fragment.personal.myaccount.RechargeCardFragment;
import com.alvovik.fragment.personal.myaccount.electronic.card.AvailableFragment;
import com.alvovik.fragment.personal.myaccount.electronic.card.CheckCardPasswordFragment;
import com.alvovik.fragment.personal.myaccount.electronic.card.EpinGoldDetailFragment;
import com.alvovik.fragment.personal.myaccount.electronic.card.HasUsedCardFragment;
import com.alvovik.fragment.personal.myaccount.electronic.card.OneKeyFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** H: cash account, bank cards, recharge cards, electronic cards. */
public class MoneyTest extends AppTestBase {

    /** Signs the demo user in and opens the personal tab once its figures have come. */
    private View personal() {
        // Each step depends on the one before it: the personal tab can only be clicked once the
        // main screen is up and the user is signed in.
        startToMain();
        signIn();
        click(top().getView().findViewById(R.id.ll_personal_layout));
        View v = top().getView();
        // The balance text arrives with the server's answer, so the wait is for the exact "500.00"
        // the demo user holds rather than for the view to exist.
        waitFor(() -> "500.00".contentEquals(((TextView) v.findViewById(R.id.balance_view)).getText()));
        return v;
    }

    /** Clicks the view and waits until the screen of the class is on top and shows the text. */
    private View open(View view, Class<?> screen, String shows) {
        click(view);
        // Both checks are needed: the fragment can be on top before its data has loaded, and a
        // text check alone could match the screen being left.
        waitFor(() -> screen.isInstance(top()) && texts(top().getView()).contains(shows));
        return top().getView();
    }

    private void back() {
        click(top().getView().findViewById(R.id.back_view));
    }

    /** Waits for the toast among those shown since the last one waited for (answers may cross). */
    private void toast(String text) {
        // The reset clears the recorded toasts, so the next toast() call only matches toasts shown
        // after this one and cannot be satisfied by an older one with the same text.
        waitFor(() -> ShadowToast.showedToast(text));
        ShadowToast.reset();
    }

    private JsonObject demo() {
        return server.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    private JsonObject card(int i) {
        return server.state().getAsJsonArray("ecards").get(i).getAsJsonObject();
    }

    private String sms(String mobile) {
        // The code only appears in the server state after the app has asked for it, so this waits
        // for the mobile number's key before reading it.
        waitFor(() -> server.state().getAsJsonObject("sms").has(mobile));
        return server.state().getAsJsonObject("sms").get(mobile).getAsString();
    }

    private static String shown(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the "now" button of the latest DialogView dialog. */
    private void confirm() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.now));
    }

    /** The card centre from the personal tab; its two tabs' views once the available one lists the text. */
    private View[] cardCentre(View personal, String available) {
        click(personal.findViewById(R.id.bank));
        // The centre must first have both child fragments attached, because tab() returns null
        // until a fragment of the class is among them; the text check then waits for the available
        // tab's list to be filled.
        waitFor(() -> top() instanceof ElectronicCardCenterFragment && top().getChildFragmentManager().getFragments().size() == 2
                && texts(tab(AvailableFragment.class)).contains(available));
        return new View[]{tab(AvailableFragment.class), tab(HasUsedCardFragment.class)};
    }

    private View tab(Class<?> c) {
        // The first child fragment of the class wins; null comes back if none is attached yet.
        for (Fragment f : top().getChildFragmentManager().getFragments()) {
            if (c.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** The row layout holding the text. */
    private static View row(View root, String text) {
        // Takes the text view's direct parent, so the text must sit straight inside the row
        // layout.
        return (View) text(root, text).getParent();
    }

    @Test
    public void cashAccountShowsBalanceGoldAndTheirRecords() {
        View p = personal();
        // The personal tab shows the demo user's 100.00 gold as its integral figure.
        assertEquals("100.00", shown(p, R.id.integral));
        View cash = open(p.findViewById(R.id.cash_account), CashAccountFragment.class, "500.00");
        // This entry only shows a toast, and the fragment stays on top.
        click(cash.findViewById(R.id.cash_view));
        toast("该功能暂无开放");
        assertTrue(top() instanceof CashAccountFragment);
        assertEquals("冻结余额:0.00", shown(cash, R.id.frozen_balance));
        assertEquals("1", shown(cash, R.id.bank_num));
        View detail = open(cash.findViewById(R.id.accout_detail), AccountDetailFragment.class, "账户充值");
        assertTrue(texts(detail).contains("+500.00"));
        // Two backs: one leaves the account detail, the next leaves the cash account, so the
        // personal view p is on top again for the gold entry.
        back();
        back();
        View gold = open(p.findViewById(R.id.member_poi), EpinGoldDetailFragment.class, "注册赠送");
        assertTrue(texts(gold).contains("+100.00"));
    }

    @Test
    public void bankCardsAreBoundListedAndDeleted() {
        View cash = open(personal().findViewById(R.id.cash_account), CashAccountFragment.class, "500.00");
        View banks = open(cash.findViewById(R.id.bank), BankCardFragment.class, "尾号1234");
        click(text(banks, "添加"));
        View bind = top().getView();
        assertTrue(top() instanceof BindingBandCardFragment);
        type(bind.findViewById(R.id.name), "张三");
        type(bind.findViewById(R.id.bank_name), "招商银行");
        type(bind.findViewById(R.id.bank_branch), "郑州");
        type(bind.findViewById(R.id.bank_card), "6225880000005678");
        click(bind.findViewById(R.id.submit));
        // After the submit, the app returns to the bank card list, which must show the new card's
        // last four digits; the server's second bank entry is the one just bound.
        waitFor(() -> top() instanceof BankCardFragment && texts(banks).contains("尾号5678"));
        assertEquals("6225880000005678", demo().getAsJsonArray("banks").get(1).getAsJsonObject().get("bank_card").getAsString());

        ListView list = banks.findViewById(R.id.refreshListView);
        View first = text(banks, "尾号1234");
        // The long click is fired through the list's listener with the row's own position. That
        // makes the delete button act on the card ending 1234, leaving only the new card at index
        // 0.
        int at = list.getPositionForView(first);
        list.getOnItemLongClickListener().onItemLongClick(list, first, at, at);
        click(banks.findViewById(R.id.delete));
        toast("删除成功");
        waitFor(() -> !texts(banks).contains("尾号1234"));
        assertEquals(1, demo().getAsJsonArray("banks").size());
        assertEquals("6225880000005678", demo().getAsJsonArray("banks").get(0).getAsJsonObject().get("bank_card").getAsString());
    }

    @Test
    public void rechargeRefusesEmptyOrWrongCardsAndAnUnpaidCardGoesToPayment() {
        View p = personal();
        click(p.findViewById(R.id.member_poi_layout));
        // This entry only shows a toast and keeps the personal tab (MainFragment3) on top.
        toast("敬请期待");
        assertTrue(top() instanceof com.alvovik.fragment.MainFragment3);
        click(cardCentre(p, "卡号：EC1001")[0].findViewById(R.id.binding));
        View r = top().getView();
        assertTrue(top() instanceof RechargeCardFragment);
        click(r.findViewById(R.id.submit));
        // The empty-field check happens in the app with no request, so the toast can be read at
        // once.
        assertEquals("请输入卡号和密码", ShadowToast.getTextOfLatestToast());
        type(r.findViewById(R.id.card_num), "EC1003");
        type(r.findViewById(R.id.card_password), "999999");
        click(r.findViewById(R.id.submit));
        // EC1003 with a wrong password is refused by the server; the same field is then retyped
        // with the right password.
        toast("卡号或密码错误");

        type(r.findViewById(R.id.card_password), "333333");
        View pay = open(r.findViewById(R.id.submit), PayCardFragment.class, "EC1003");
        assertEquals("200.00", shown(pay, R.id.pay_money));
        click(pay.findViewById(R.id.submit));
        // Submitting without a pay mode is refused locally; choosing Alipay from the popup fills
        // the pay_mode text.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click(pay.findViewById(R.id.pay_mode));
        PopupWindow modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(modes.getContentView().findViewById(R.id.zhifb));
        assertEquals("支付宝支付", shown(pay, R.id.pay_mode));
        click(pay.findViewById(R.id.submit));
        // The payment is cancelled, so card 2 stays unpaid and unbound, and the gold stays at
        // 100.00.
        toast("用户中途取消");
        assertFalse(card(2).get("paid").getAsBoolean());
        assertEquals("0", card(2).get("is_bind").getAsString());
        assertEquals("100.00", demo().get("epin_gold").getAsString());

        type(r.findViewById(R.id.card_num), "EC1002");
        type(r.findViewById(R.id.card_password), "222222");
        click(r.findViewById(R.id.submit));
        // EC1002 is already paid, so binding it succeeds: is_bind turns "1" and the gold rises
        // from 100.00 to 200.00.
        waitFor(() -> "1".equals(card(1).get("is_bind").getAsString()));
        assertEquals("200.00", demo().get("epin_gold").getAsString());
        // The answer opens a dialog; left for the next test, it would come before its set-up.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.delete) != null);
    }

    @Test
    public void availableCardIsBoundAndThenListedAsUsed() {
        View p = personal();
        View available = cardCentre(p, "卡号：EC1001")[0];
        // The available tab lists EC1001 with its ¥50.00 value.
        assertTrue(texts(available).contains("¥50.00"));
        click(row(available, "卡号：EC1001"));
        // The row's dialog shows the card password in content2 before anything is bound.
        assertEquals("卡密：111111", shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.content2));
        // Two dialogs come in turn, and each is confirmed through the latest dialog's "now"
        // button.
        confirm();
        confirm();
        waitFor(() -> "1".equals(card(0).get("is_bind").getAsString()));
        // Binding EC1001 adds its 50.00 to the 100.00 gold, giving 150.00.
        assertEquals("150.00", demo().get("epin_gold").getAsString());
        waitFor(() -> !texts(available).contains("EC1001"));
        back();
        // The centre is reopened waiting on a text other than EC1001, since that card has left the
        // available list; the used tab is then expected to list it as bound.
        View used = cardCentre(p, "绑定新卡")[1];
        waitFor(() -> texts(used).contains("EC1001"));
        assertTrue(texts(used).contains("状态：绑定"));
    }

    @Test
    public void cardPasswordIsCheckedBySmsThenRechargedInOneKey() {
        View[] tabs = cardCentre(personal(), "卡号：EC1001");
        View check = open(row(tabs[0], "卡号：EC1001").findViewById(R.id.cheakPassword), CheckCardPasswordFragment.class, "EC1001");
        assertEquals("13800000000", shown(check, R.id.card_phone));
        // Confirming before any code has been requested is refused with a wrong-code toast.
        click(check.findViewById(R.id.sure));
        toast("验证码错误");
        click(check.findViewById(R.id.get_code));
        // The code is read from the server's sms record for the card's phone number and typed in,
        // which lets the one-key screen open.
        type(check.findViewById(R.id.verification_phone), sms("13800000000"));
        View oneKey = open(check.findViewById(R.id.sure), OneKeyFragment.class, "111111");
        assertEquals("EC1001", shown(oneKey, R.id.card_num));
        click(oneKey.findViewById(R.id.one_key));
        // The one-key recharge binds EC1001 and gives the same 150.00 gold as binding from the
        // list.
        confirm();
        toast("充值成功");
        assertEquals("1", card(0).get("is_bind").getAsString());
        assertEquals("150.00", demo().get("epin_gold").getAsString());
    }
}
