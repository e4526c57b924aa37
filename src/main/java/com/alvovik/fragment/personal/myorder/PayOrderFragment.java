/*
 * Shows the payment screen for one order and submits the chosen payment. On creation it reads the
 * order id, posts it to "order/payinfo", and fills the balance, points and amount fields from the
 * reply. The balance and points switches and the WeChat and Alipay checkboxes are linked: switch
 * listeners uncheck the third-party boxes when stored funds already cover the order, and isAllow()
 * refuses a box for the same reason. The pay button turns the selection into a pay code and a pay
 * id, then posts "order/pay". A local "com.alvovik.pay_success" broadcast closes this screen and
 * opens the success fragment.
 */
package com.alvovik.fragment.personal.myorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.PaymentList;
import com.alvovik.model.data.response.DataPayOrderDetail;
import com.alvovik.model.data.response.DataPayResult;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.HeaderTopView;
import com.alvovik.view.common.ExiuSwitchCtrl2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderFragment extends BaseFragment {

    private CheckBox wei_xinImageView, alipay_view;//微信支付
    private TextView balanceView, poinView, money_numEditText;//余额,积分
    private ExiuSwitchCtrl2 balance_ctr, poin_ctr;//余额,积分
    /**
     * This and the other Double amounts stay null until the order/payinfo response is handled.
     * pay_code() and isAllow() unbox them, so they depend on that response having arrived. The
     * switch listeners skip their checks until then.
     */
    private Double max_epin_gold;//最大可用积分
    private Double epin_gold;//真实积分
    /**
     * Smaller of max_epin_gold and epin_gold, the number of points the order can actually use; for
     * example max 50 and real 30 gives 30.
     */
    private Double min_epin_gold;//实际可用积分
    private Double user_money;//用户的钱
    private Double order_amount;//订单金额
    /**
     * Sum of the shipping fee and the insurance fee from the payinfo reply.
     */
    private Double feeMoney;//运费和保价费
    private boolean balanceBool = false;//是否使用余额
    private boolean poinBool = false;
    /**
     * Written as a side effect of each pay_code() call and read by the pay button right after, so
     * pay_code() must run first.
     */
    private boolean payMoneybool = false;//所选方式是否足够支付
    /**
     * Whole payinfo reply, kept for pay_id(), payOrder() and the broadcast receiver.
     */
    private DataPayOrderDetail payOrderDetail;//支付详情
    private String OrderId; //订单id
    private String pay_id;//支付方式的id
    private String mpay_code;//支付方式

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pay_order, null);
        // initView() must run before payOrderDetail(), because it sets OrderId for the request and
        // assigns the views that the reply handler writes into.
        initView(rootView);
        payOrderDetail();
        return rootView;
    }

    private void initView(View inflate) {
        HeaderTopView header_top = (HeaderTopView) inflate.findViewById(R.id.header_top);
        header_top.initView("充值", null, true);
        // Comes from the inherited get() store under the key "OrderId"; both requests send it.
        OrderId = (String) get("OrderId");
        //微信
        wei_xinImageView = (CheckBox) inflate.findViewById(R.id.wei_xin_view);
        alipay_view = (CheckBox) inflate.findViewById(R.id.alipay_view);
        //确认支付
        Button next = (Button) inflate.findViewById(R.id.next);
        //余额
        balance_ctr = (ExiuSwitchCtrl2) inflate.findViewById(R.id.balance_ctr);
        // 默认为不选中
        balance_ctr.setValue(false);
        //积分
        poin_ctr = (ExiuSwitchCtrl2) inflate.findViewById(R.id.poin_ctr);
        // 默认为不选中
        poin_ctr.setValue(false);
        //余额
        balanceView = (TextView) inflate.findViewById(R.id.balance);
        //积分
        poinView = (TextView) inflate.findViewById(R.id.poin);
        //金额
        money_numEditText = (TextView) inflate.findViewById(R.id.money_num);
        //确定支付
        next.setOnClickListener(onClickListener);
        header_top.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });

        //微信支付
        wei_xinImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the other box first keeps at most one third-party method checked; when
                // isAllow() refuses, both boxes end up unchecked.
                alipay_view.setChecked(false);
                if (isAllow()) {
                    wei_xinImageView.setChecked(true);
                } else {
                    ToastUtils.showToast(BaseActivity.getActivity(), "余额和积分已经满足支付");
                    wei_xinImageView.setChecked(false);
                }
            }
        });
        //支付宝支付
        alipay_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wei_xinImageView.setChecked(false);

                if (isAllow()) {
                    alipay_view.setChecked(true);
                } else {
                    ToastUtils.showToast(BaseActivity.getActivity(), "余额和积分已经满足支付");
                    alipay_view.setChecked(false);
                }
            }
        });

        balance_ctr.setOniOSSwitchListener(new ExiuSwitchCtrl2.OniOSSwitchListener() {
            @Override
            public void oniOSSelected() {
                balanceBool = true;
                if (min_epin_gold == null) return;
                if (poinBool) {
                    // Balance plus points: with order 100 and 30 usable points, a balance of 80
                    // covers the remaining 70, so both third-party boxes are cleared.
                    if (user_money >= order_amount - min_epin_gold) {
                        alipay_view.setChecked(false);
                        wei_xinImageView.setChecked(false);
                    } else {
                        // The not-enough branches leave the checked state alone and only make the
                        // boxes clickable.
                        wei_xinImageView.setClickable(true);
                        alipay_view.setClickable(true);
                    }
                } else {
                    if (user_money >= order_amount) {
                        alipay_view.setChecked(false);
                        wei_xinImageView.setChecked(false);
                    } else {
                        wei_xinImageView.setClickable(true);
                        alipay_view.setClickable(true);
                    }
                }
            }

            @Override
            public void oniOSUnSelected() {
                balanceBool = false;
                if (min_epin_gold == null) return;
                if (poinBool) {
                    // Any shipping or insurance fee keeps the third-party boxes open with points
                    // alone, the same rule isAllow() applies.
                    if (feeMoney > 0) {
                        wei_xinImageView.setClickable(true);
                        alipay_view.setClickable(true);
                    } else {
                        if (min_epin_gold < order_amount) {
                            wei_xinImageView.setClickable(true);
                            alipay_view.setClickable(true);
                        } else {
                            alipay_view.setChecked(false);
                            wei_xinImageView.setChecked(false);
                        }
                    }
                } else {
                    wei_xinImageView.setClickable(true);
                    alipay_view.setClickable(true);
                }
            }

        });

        poin_ctr.setOniOSSwitchListener(new ExiuSwitchCtrl2.OniOSSwitchListener() {
            @Override
            public void oniOSSelected() {
                poinBool = true;
                if (min_epin_gold == null) return;
                if (balanceBool) {
                    if (user_money >= order_amount) {
                        alipay_view.setChecked(false);
                        wei_xinImageView.setChecked(false);
                    } else {
                        // Both switches on and the balance short: the boxes stay open only when
                        // fees exceed the balance. For example, order 100, balance 80 and fee 10
                        // fails the test, so both boxes are cleared.
                        if (feeMoney > 0 && feeMoney > user_money) {
                            wei_xinImageView.setClickable(true);
                            alipay_view.setClickable(true);

                        } else {
                            alipay_view.setChecked(false);
                            wei_xinImageView.setChecked(false);
                        }
                    }

                } else {
                    if (feeMoney > 0) {
                        wei_xinImageView.setClickable(true);
                        alipay_view.setClickable(true);
                    } else {
                        // Points alone with no fees: the boxes are cleared once usable points
                        // reach the order amount.
                        if (min_epin_gold >= order_amount) {
                            alipay_view.setChecked(false);
                            wei_xinImageView.setChecked(false);
                        } else {
                            wei_xinImageView.setClickable(true);
                            alipay_view.setClickable(true);
                        }
                    }

                }
            }

            @Override
            public void oniOSUnSelected() {
                poinBool = false;
                if (min_epin_gold == null) return;
                if (balanceBool) {
                    // Turning points off leaves balance alone, so only a balance that reaches the
                    // full order amount clears the boxes.
                    if (user_money >= order_amount) {
                        alipay_view.setChecked(false);
                        wei_xinImageView.setChecked(false);
                    } else {
                        wei_xinImageView.setClickable(true);
                        alipay_view.setClickable(true);
                    }
                } else {
                    wei_xinImageView.setClickable(true);
                    alipay_view.setClickable(true);
                }
            }

        });
    }

    /**
     * Linear search of the payment list from the payinfo reply for the entry whose code matches.
     * It returns null for an empty list or no match. pay_code must be non-null here, because
     * equals is called on it.
     */
    private String pay_id(String pay_code) {
        List<PaymentList> payment = payOrderDetail.getPayment();
        if (payment != null && payment.size() > 0) {
            for (int i = 0; i < payment.size(); i++) {
                if (pay_code.equals(payment.get(i).getPay_code())) {
                    return payment.get(i).getPay_id();
                }
            }
        }
        return null;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.next:
                    // Each pay_code() call recomputes the code and rewrites payMoneybool, so the
                    // flag tested below is the one left by the assignment to mpay_code.
                    if (pay_code() != null) {
                        Log.w("gg", "------pay_code()------" + pay_code());
                        mpay_code = pay_code();
                        pay_id = pay_id(mpay_code);
                        Log.w("gg", "------pay_id------" + pay_id);
                        // False when the chosen balance or points cannot cover the order;
                        // third-party codes always set it true.
                        if (payMoneybool) {
                            payOrder();
                        } else {
                            ToastUtils.showToast(BaseActivity.getActivity(), "您选择的正确的支付方式");
                        }
                    } else {
                        ToastUtils.showToast(BaseActivity.getActivity(), "请选择支付方式");
                    }
                    break;
            }
        }
    };

    /**
     * The balance and points switches take precedence over the WeChat and Alipay checkboxes. A
     * checked third-party box is used when both switches are off, or alongside the balance switch
     * alone. Returns null when nothing is selected.
     */
    private String pay_code() {
        String pay_code = null;
        if (balance_ctr.getValue() && !poin_ctr.getValue() && !wei_xinImageView.isChecked() && !alipay_view.isChecked()) {
            pay_code = "balance";
            // For example, balance 80 against order 100 gives false, so the button shows a toast
            // instead of paying.
            if (user_money >= order_amount) {
                payMoneybool = true;
            } else {
                payMoneybool = false;
            }
        } else if (poin_ctr.getValue() && !balance_ctr.getValue()) {
            pay_code = "epin_gold";
            if (min_epin_gold < order_amount) {
                payMoneybool = false;
            } else {
                payMoneybool = true;
            }
        } else if (poin_ctr.getValue() && balance_ctr.getValue()) {
            //余额和积分支付
            pay_code = feeMoney > 0 ? "balance" : (min_epin_gold < order_amount ? "balance" : "epin_gold");
            // For example, order 100, points 30 and balance 80: 100 <= 110, so the combination
            // counts as enough.
            if (order_amount <= min_epin_gold + user_money) {
                payMoneybool = true;
            } else {
                payMoneybool = false;
            }
        } else if (wei_xinImageView.isChecked()) {
            pay_code = "wxpay";
            payMoneybool = true;
        } else if (alipay_view.isChecked()) {
            pay_code = "alipay";
            payMoneybool = true;
        }
        return pay_code;
    }

    /**
     * Decides from the switch states and the loaded amounts whether a third-party box may be
     * checked. It returns true whenever the switched-on stored funds fall short of the order, or
     * fees remain that they do not cover.
     */
    private Boolean isAllow() {
        //是否允许使用微信或支付宝
        boolean isAllow = false;
        // Balance alone: allowed only when the balance is below the order amount.
        if (balance_ctr.getValue() && !poin_ctr.getValue()) {
            if (!(user_money >= order_amount)) {
                isAllow = true;
            }
        } else if (poin_ctr.getValue() && !balance_ctr.getValue()) {
            if (min_epin_gold < order_amount) {
                isAllow = true;
            } else {
                if (feeMoney > 0) {
                    isAllow = true;
                }
            }
        } else if (poin_ctr.getValue() && balance_ctr.getValue()) {
            //余额和积分支付
            if (min_epin_gold + user_money >= order_amount) {
                if (feeMoney > user_money) {
                    isAllow = true;
                }
            } else {
                isAllow = true;
            }

        } else if ((!poin_ctr.getValue()) && (!balance_ctr.getValue())) {
            // With no stored funds switched on, a third-party method is the only way to pay.
            isAllow = true;
        }
        return isAllow;
    }

    /*------------------------------------支付详情-接口----------------------------------*/
    private void payOrderDetail() {
        OkHttpClientManager.ResultCallback callback;
        // The server reads a single form field named "json" holding the session and order id.
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("session", SessionUtil.getSession());
            json.put("order_id", OrderId);
            params.put("json", json.toString());
            Log.w("ff", "-------payOrderDetail-----------" + json.toString());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        callback = new OkHttpClientManager.ResultCallback<DataPayOrderDetail>() {
            @Override
            public void onResponse(DataPayOrderDetail response) {
                handleDetail(response);
            }

            // Fills the views first, then parses the amounts into the Double fields that the
            // switch listeners and isAllow() depend on.
            public void handleDetail(DataPayOrderDetail response) {
                payOrderDetail = response;
                //余额
                balanceView.setText(response.getUser_money());
                //订单金额
                money_numEditText.setText(response.getOrder_amount());

                order_amount = StringUtil.toDouble(response.getOrder_amount());
                user_money = StringUtil.toDouble(response.getUser_money());
                max_epin_gold = StringUtil.toDouble(response.getMax_epin_gold());
                // The label shows the real points followed by the parsed maximum usable points.
                poinView.setText(response.getEpin_gold() + "  可用积分(" + String.valueOf(max_epin_gold) + ")");
                epin_gold = StringUtil.toDouble(response.getEpin_gold());
                feeMoney = StringUtil.toDouble(response.getShipping_fee()) + StringUtil.toDouble(response.getInsure_fee());

                //取最大可用积分与真实积分中较小的值
                if (max_epin_gold < epin_gold) {
                    min_epin_gold = max_epin_gold;
                } else min_epin_gold = epin_gold;
                Log.w("gg", "----feeMoney--------" + String.valueOf(feeMoney));

            }
        };
        // Asynchronous; the Double fields stay null until handleDetail runs.
        OkHttpClientManager.postAsyn("order/payinfo", callback, params);
    }


    /*------------------------------------支付订单-接口----------------------------------*/
    private void payOrder() {
        OkHttpClientManager.ResultCallback callback;
        Map<String, String> params = new HashMap<>();
        JSONObject json = new JSONObject();
        try {
            json.put("session", SessionUtil.getSession());
            json.put("order_id", OrderId);
            if (balanceBool) {
                // Sends the whole balance string from the reply, not a computed part of it.
                json.put("surplus", payOrderDetail.getUser_money());
            }
            if (poinBool) {
                // Sends the original string of whichever value became min_epin_gold, so the server
                // gets the same usable point count that was checked locally.
                json.put("epin_gold", max_epin_gold < epin_gold ? payOrderDetail.getMax_epin_gold() : payOrderDetail.getEpin_gold());
            }
            json.put("pay_id", pay_id);
            params.put("json", json.toString());
            Log.w("ff", "-------payOrderDetail-----------" + json.toString());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        callback = new OkHttpClientManager.ResultCallback<DataPayResult>() {
            @Override
            public void onResponse(DataPayResult response) {
                handleResult(response);
            }

            public void handleResult(DataPayResult response) {
            }
        };
        OkHttpClientManager.postAsyn("order/pay", callback, params);
    }

    /**
     * Maps the switch combination to a display label. It returns null when neither switch is on,
     * and the third-party boxes are not considered.
     */
    private String getPayMode() {
        String payMode = null;
        if (balance_ctr.getValue() && !poin_ctr.getValue()) {
            payMode = "余额支付";
        } else if (poin_ctr.getValue() && !balance_ctr.getValue()) {
            payMode = "积分支付";
        } else if (poin_ctr.getValue() && balance_ctr.getValue()) {
            payMode = "余额和积分支付";
        }
        return payMode;
    }

    //广播
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Closes this screen, then passes the order amount and a fixed WeChat label to the
            // success fragment through put().
            popStack();
            // Reads payOrderDetail, so it relies on the payinfo reply having been handled.
            put("payMoney", payOrderDetail.getOrder_amount());
            put("payMode", "微信支付");
            launch(true, FragmentClasses.orderSuccessFragment);
        }
    };


    /**
     * Unregisters before registering, so repeated calls leave one registration for the pay-success
     * action.
     */
    public void registBroadCast() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(broadcastReceiver,
                new IntentFilter("com.alvovik.pay_success"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the local receiver so no broadcast reaches this fragment after it is destroyed.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
    }
}
