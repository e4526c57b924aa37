/*
 * Collects a recharge card number and password and posts them to user/epincard/recharge. Depending
 * on the returned type, it either hands the card's cid to PayCardFragment or shows a dialog.
 * Submit only sends when both fields are non-empty, and a check box switches the password field
 * between masked and visible input.
 */
package com.alvovik.fragment.personal.myaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.data.brach.DataRechargeCard;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.DialogView;
import com.alvovik.view.HeaderTopView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeCardFragment extends BaseFragment {

    private EditText cardNumText;
    private EditText passwordText;
    private CheckBox passwordView;
    private Button submitButton;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge_member_card, null);
        initView(view);
        return view;
    }

    private void initView(final View rootView) {
        HeaderTopView mHeadView = (HeaderTopView) rootView.findViewById(R.id.header_top);
        mHeadView.initView("",null,true);

        cardNumText = (EditText) rootView.findViewById(R.id.card_num);
        passwordText = (EditText) rootView.findViewById(R.id.card_password);
        passwordView = (CheckBox) rootView.findViewById(R.id.passwordImage);
        submitButton = (Button) rootView.findViewById(R.id.submit);


        mHeadView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // The Editable is passed straight to isNotEmpty. Both fields must pass, otherwise a
            // toast asks for the card number and password.
            if(StringUtil.isNotEmpty(cardNumText.getText()) && StringUtil.isNotEmpty(passwordText.getText())){
                pointrRecharge();
            }else{
                ToastUtils.showToast(BaseActivity.getActivity(),"请输入卡号和密码");
            }

            }
        });

        passwordView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The checked branch sets the visible-password variation on its own. The unchecked
                // branch restores TYPE_CLASS_TEXT together with the password variation, so the
                // characters are masked again.
                if(b){
                    passwordText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{
                    passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

    }

    /**
     * 充值点卡卡
     */
    private void pointrRecharge(){
        Map<String, String> params = new HashMap<String, String>();
        JSONObject o = new JSONObject();
        try {
            o.put("session", SessionUtil.getSession());
            // The values are put as Editable objects, and JSONObject serializes them through
            // toString, so the request carries the typed text.
            o.put("card_sn",cardNumText.getText());
            o.put("card_password",passwordText.getText());
            params.put("json",o.toString());
            Log.w("ff","-------getMoneyRecordList-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/epincard/recharge", new OkHttpClientManager.ResultCallback<DataRechargeCard>() {
            @Override
            public void onResponse(DataRechargeCard response) {
                handleRecharge(response);
            }

            // Passes the cid through the shared put/get store under "card_id", the key
            // PayCardFragment reads in onCreateView. Any other type stays on this screen and opens
            // DialogView.showDeleteDialog instead.
            public void handleRecharge(DataRechargeCard card) {
                // getType() must be non-null, because equals is called on its result.
                if(card.getType().equals("")){
                    put("card_id",card.getCid());
                    launch(true, FragmentClasses.payCardFragment);
                }else{
                    DialogView.showDeleteDialog(BaseActivity.getActivity(), "");
                }
            }
        },params);
    }
}
