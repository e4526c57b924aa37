/*
 * Shows a recharge card's code and payable amount, lets the user choose a payment method, and
 * starts payment for that card. onCreateView reads "card_id" from the shared fragment store and
 * posts it to ecardCheck, whose response fills the card fields and the payModes list offered by
 * the pay-mode popup. Choosing a mode sets both the visible label and mPaycode, and submit posts
 * them to ecardPay. The returned signature goes to PayUtils for "alipay" or to WXPayUtils for
 * "weixin". For "weixin" a local receiver waits for the pay-success action and then swaps this
 * screen for the order success screen.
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
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.newbrach.Sign;
import com.alvovik.model.data.brach.DataPayCard;
import com.alvovik.model.data.brach.DataSign;
import com.alvovik.model.data.response.DataPayResult;
import com.alvovik.model.newbrach.PayMode;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.PayUtils;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.utility.WXPayUtils;
import com.alvovik.view.HeaderTopView;
import com.alvovik.view.PopupWindowUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCardFragment extends BaseFragment {

    /**
     * Read once in onCreateView and reused by getPayCard, so the payment request names the same
     * card that was checked.
     */
    private String card_id;  //充值卡的cid
    private TextView card_code,pay_money,pay_mode;
    private Button submit;
    /**
     * Stays null until the ecardCheck response arrives, so the popup is handed whatever list has
     * loaded by the time of the tap.
     */
    private List<PayMode> payModes;
    private PopupWindowUtil popupWindowUtil;
    /**
     * Set only by the popup's BackValue callback; processSign starts no payment for any code other
     * than "alipay" or "weixin".
     */
    private String mPaycode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_card, null);
        initView(view);
        // initView has already run, so the fields that the ecardCheck response writes into exist.
        // The value comes from the put("card_id", ...) made by the previous screen, for example
        // RechargeCardFragment.
        card_id = (String) get("card_id");
        getPayCardMessage(card_id);
        return view;
    }


    private void initView(final View rootView) {
        HeaderTopView mHeadView = (HeaderTopView) rootView.findViewById(R.id.header_top);
        mHeadView.initView("",null,true);

        popupWindowUtil = new PopupWindowUtil();
        card_code = (TextView) rootView.findViewById(R.id.card_code);
        pay_money = (TextView) rootView.findViewById(R.id.pay_money);
        pay_mode = (TextView) rootView.findViewById(R.id.pay_mode);
        submit = (Button) rootView.findViewById(R.id.submit);

        mHeadView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });

        pay_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowUtil.showPayModePopup(BaseActivity.getActivity(),rootView,payModes);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check reads the displayed mode name, not mPaycode. BackValue sets both
                // together, so a non-empty label means a code was chosen.
                if(StringUtil.isEmpty(pay_mode.getText().toString())){
                    ToastUtils.showToast(BaseActivity.getActivity(),"请选择支付方式");
                }else{
                    getPayCard();
                }

            }
        });

        popupWindowUtil.setSelectPayModeListener(new PopupWindowUtil.SelectPayModeListener() {
            @Override
            public void BackValue(String name, String code) {
                // Label and code are kept in step here, which is what lets the submit check rely
                // on the label alone.
                pay_mode.setText(name);
                mPaycode = code;
            }
        });

    }

    /**
     * 获取支付卡信息
     */
    private void getPayCardMessage(String id){
        // The request body is a single form field named json holding the serialized object. If a
        // JSONException is thrown it is only printed, and the map is then posted without that
        // field.
        Map<String, String> params = new HashMap<String, String>();
        JSONObject o = new JSONObject();
        try {
            o.put("session",SessionUtil.getSession());
            o.put("",id);
            params.put("json",o.toString());
            Log.w("ff","-------getPayCardMessage-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClientManager.postAsyn("user/epincard/ecardCheck", new OkHttpClientManager.ResultCallback<DataPayCard>() {
            @Override
            public void onResponse(DataPayCard response) {
                // Only a successful response is handled in this callback.
                setCardInfo(response);
            }

            public void setCardInfo(DataPayCard dataPayCard) {
                card_code.setText(dataPayCard.getCard().getBonus_sn());
                // Concatenating turns the payable amount into text. That same text is later passed
                // to PayUtils as the amount.
                pay_money.setText(""+dataPayCard.getCard().getPayable());
                // These are the modes the pay-mode popup lists.
                payModes = dataPayCard.get_list();
            }
        },params);
    }

    /**
     * 支付充值卡
     */
    private void getPayCard(){
        Map<String, String> params = new HashMap<String, String>();
        JSONObject o = new JSONObject();
        try {
            o.put("session",SessionUtil.getSession());
            o.put("payment_code",mPaycode);
            o.put("",card_id);
            params.put("json",o.toString());
            Log.w("ff","-------getPayCardMessage-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpClientManager.postAsyn("user/epincard/ecardPay", new OkHttpClientManager.ResultCallback<DataSign>() {
            @Override
            public void onResponse(DataSign response) {
                processSign(response);
            }

            public void processSign(final DataSign sign) {
                // mPaycode is non-null here because submit only sends once a mode label has been
                // chosen.
                if(mPaycode.equals("alipay")){
                    PayUtils.startPay(sign.getSign(), PayCardFragment.this, pay_money.getText().toString(), "");
                }else if(mPaycode.equals("weixin")){
                    // The receiver is registered before WeChat payment starts, so the success
                    // broadcast cannot arrive before anything is listening.
                    registBroadCast();
                    DataPayResult dataPayResult = new DataPayResult();
                    // The response fields are copied one by one into a Sign wrapped in
                    // DataPayResult, the type payWithWeChat takes.
                    Sign sign1 = new Sign();
                    sign1.setPartnerid(sign.getPartnerid());
                    sign1.setPrepayid(sign.getPrepayid());
                    sign1.set_package(sign.get_package());
                    sign1.setNoncestr(sign.getNoncestr());
                    sign1.setTimestamp(sign.getTimestamp());
                    sign1.setSign(sign.getSign());
                    dataPayResult.setSign(sign1);
                    WXPayUtils.payWithWeChat(BaseActivity.getActivity(), dataPayResult);
                }
            }
        },params);
    }

    /**
     * Unregisters before registering, so repeated "weixin" payments from this screen keep one
     * registration instead of stacking receivers.
     */
    public void registBroadCast() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
        IntentFilter mFilter = new IntentFilter("com.alvovik.pay_success");
        LocalBroadcastManager.getInstance(BaseActivity.getActivity()).registerReceiver(broadcastReceiver, mFilter);
    }

    /**
     * On the pay-success action it pops this screen, stores "type" for the next screen and
     * launches the order success fragment.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            popStack();
            put("type","");
            launch(true, FragmentClasses.orderSuccessFragment);
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops a late success broadcast from popping or launching screens after
        // this fragment is gone. LocalBroadcastManager ignores a receiver that was never
        // registered.
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(BaseActivity.getActivity()).unregisterReceiver(broadcastReceiver);
        }
    }

}
