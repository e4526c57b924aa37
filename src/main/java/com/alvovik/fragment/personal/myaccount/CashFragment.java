/*
 * Withdrawal form. The caller's "balance" value becomes the upper limit for the amount. Tapping
 * the card row registers a local broadcast receiver for SELECT_BANK and opens the bank card list
 * in "cash" selection mode; the broadcast that comes back fills in the card text and bank_id. The
 * code button sends an SMS code if the phone field holds a valid mobile number. Submitting checks
 * the card text, the amount range and the code, then posts everything to user/cash and toasts the
 * server's result. The receiver is unregistered in onDestroyView.
 */
package com.alvovik.fragment.personal.myaccount;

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
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.data.response.DataResult;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.PhoneUtils;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.HeaderTopView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现
 */
public class CashFragment extends BaseFragment {

    private TextView available_cashView;
    private Button sureButton;
    private EditText cash_moneyText,verification_phoneText,phoneText;
    private TextView bank_numText,get_codeView;
    /**
     * Intent action the receiver listens for; the sender must also supply the "bank_card" and
     * "bank_id" extras.
     */
    public static final String SELECT_BANK = "COM.EPIN.SELECT.BANK";
    /**
     * Set only by the broadcast receiver, so it stays null until a card is picked; submitCash
     * sends whatever value it holds.
     */
    private String bank_id;
    /**
     * Upper limit for the amount. It stays 0.00 when no balance was passed, and then every amount
     * fails the range check, because it must also be above 100.
     */
    private Double cash_money = 0.00;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_cash, null);
        initView(contentView);
        return contentView;
    }

    private void initView(View v){
        HeaderTopView header = (HeaderTopView) v.findViewById(R.id.header_top);
        header.initView("提现", null, true);
        // Read from the arguments the opening screen put under "balance"; it is shown as raw text
        // and parsed only when non-empty.
        String balance = (String) get("balance");
        if (StringUtil.isNotEmpty(balance)){
            cash_money = Double.parseDouble(balance);
        }
        available_cashView = (TextView) v.findViewById(R.id.available_cash);
        available_cashView.setText(balance);
        bank_numText = (TextView) v.findViewById(R.id.bank_num);
        cash_moneyText = (EditText) v.findViewById(R.id.cash_money);
        verification_phoneText = (EditText) v.findViewById(R.id.verification_phone);
        get_codeView = (TextView) v.findViewById(R.id.get_code);
        sureButton = (Button) v.findViewById(R.id.sure);
        phoneText = (EditText) v.findViewById(R.id.phone);
        get_codeView.setOnClickListener(onClickListener);
        sureButton.setOnClickListener(onClickListener);
        bank_numText.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.bank_num){//选择银行卡
                // The receiver is registered before the bank card screen opens, so the selection
                // broadcast it sends back is caught.
                registBroadCast();
                put("isselect","cash");
                launch(true, FragmentClasses.bankCardFragment);
            }else if (v.getId() == R.id.get_code){//获取验证码
                // Rejects an empty field first, then anything PhoneUtils does not accept as a
                // mobile number.
                if (StringUtil.isNotEmpty(phoneText.getText()) && PhoneUtils.isMobileNumber(phoneText.getText().toString())){
                    SessionUtil.sendVerifyCode(phoneText.getText().toString());
                }else{
                    ToastUtils.showToast(BaseActivity.getActivity(),"请正确输入手机号");
                }

            }else if (v.getId() == R.id.sure){//确定提交
                // The card check only requires the displayed text to be exactly 16 characters
                // long; any other length gets the card-number toast.
                if (!StringUtil.isEmpty(bank_numText.getText()) && bank_numText.getText().length()==16){
                    // Valid amounts are above 100 and at most the balance. With a balance of 500,
                    // "100" is rejected, "100.01" passes and "600" is rejected. Text such as "abc"
                    // parses to -1 and is rejected as too small.
                    if (StringUtil.isEmpty(cash_moneyText.getText()) || parseAmount(cash_moneyText.getText().toString())<=100
                            || parseAmount(cash_moneyText.getText().toString())>cash_money){
                        ToastUtils.showToast(BaseActivity.getActivity(),"请正确输入提现金额");
                    }else{
                        if (StringUtil.isEmpty(verification_phoneText.getText())){
                            ToastUtils.showToast(BaseActivity.getActivity(),"请输入验证码");
                        }else{
                            submitCash();
                        }
                    }
                }else{
                    ToastUtils.showToast(BaseActivity.getActivity(),"请正确输入银行卡号");
                }

            }
        }
    };

    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads both extras: the card number is only displayed, and bank_id is kept for the
            // submit request.
            String bank_card = intent.getExtras().getString("bank_card");
             bank_id = intent.getExtras().getString("bank_id");
            bank_numText.setText(bank_card);
        }
    };

    /**
     * Returning -1 for unparsable text lets the caller treat bad input the same as an amount below
     * the minimum.
     */
    private double parseAmount(String text){
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 提交提现
     */
    public void submitCash(){
        // The request carries the session, the chosen bank_id, the amount as typed, the SMS code
        // and the phone number, all wrapped as JSON in the single "json" parameter.
        Map<String, String> params = new HashMap<String, String>();
        JSONObject param = new JSONObject();
        try {
            param.put("session", SessionUtil.getSession());
            param.put("bank_id",bank_id);
            param.put("amount",cash_moneyText.getText().toString());
            param.put("code", verification_phoneText.getText().toString());
            param.put("mobile", phoneText.getText().toString());
            params.put("json", param.toString());
            Log.w("ff","-------submitCash-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Whatever result string the server returns is shown as a toast; the screen stays open
        // afterward.
        OkHttpClientManager.postAsyn("user/cash", new OkHttpClientManager.ResultCallback<DataResult>() {
            @Override
            public void onResponse(DataResult response) {
                showSubmitResult(response);
            }
            public void showSubmitResult(DataResult dataResult) {
                ToastUtils.showToast(BaseActivity.getActivity(), dataResult.getResult());
            }
        }, params);
    }

    public void registBroadCast(){
        // Unregistering first means tapping the card row several times still leaves only one
        // registration.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(broadcastReceiver, new IntentFilter(SELECT_BANK));
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the receiver from writing to bank_numText once the views are gone.
        // LocalBroadcastManager ignores the call if the receiver was never registered.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
    }
}
