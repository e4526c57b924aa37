/*
 * Editable real-name verification form. On creation it builds the views and then calls
 * getUserMessage, which posts type "0" to "user/profile/realname" and fills five fields from the
 * returned RealAuMessage. Tapping the success view checks that name and ID number are non-empty
 * and then calls postUserMessage, which posts type "1" with all six fields to the same URL. The
 * get-code button asks SessionUtil to send an SMS code to the phone field. Reading and saving
 * share one endpoint and differ only by the "type" value.
 */
package com.alvovik.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.newbrach.RealAuMessage;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.StringUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.HeaderTopView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealAuNameFragment extends BaseFragment {

    private EditText nameEditText;
    private EditText name_idEditText;
    /**
     * Despite its name, this field holds the bank name: it is filled from getBank_name and posted
     * as "bank_name".
     */
    private EditText bank_cardText;
    /**
     * Holds the bank card number: it is filled from getBank_card and posted as "bank_card".
     */
    private EditText bank_numText;
    /**
     * Filled from getBank_mobile, posted as "mobile_phone", and also the number the SMS code is
     * sent to.
     */
    private EditText phoneText;
    /**
     * The typed SMS code; it is only ever posted as "mobile_code" and is never filled from the
     * server.
     */
    private EditText msgText;
    private Button getphone_codeButton;

    private TextView successView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_au_name, null);
        initView(view);
        // Called after initView because its callback writes into the fields initView assigns.
        getUserMessage();
        return view;
    }


    private void initView(View view) {
        HeaderTopView header_top = (HeaderTopView) view.findViewById(R.id.header_top);
        header_top.initView("实名认证", null, true);
        nameEditText = (EditText) view.findViewById(R.id.name);
        name_idEditText = (EditText) view.findViewById(R.id.user_id);
        bank_cardText = (EditText) view.findViewById(R.id.bank_card);
        bank_numText = (EditText) view.findViewById(R.id.bank_num);
        phoneText = (EditText) view.findViewById(R.id.phone);
        msgText = (EditText) view.findViewById(R.id.msg);
        getphone_codeButton = (Button) view.findViewById(R.id.getphone_code);

        successView = (TextView) view.findViewById(R.id.success);
        // The success view is the submit trigger for the whole form.
        successView.setOnClickListener(onClickListener);

        header_top.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void rightlistenter() {

            }

            @Override
            public void backListenter() {
                popStack();
            }
        });


        getphone_codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone text is passed as-is, even when empty; the submit check covers only
                // name and ID number.
                SessionUtil.sendVerifyCode(phoneText.getText().toString());
            }
        });
    }

    /**
     * Assigned when the fragment is constructed, but it reads the EditTexts only at click time,
     * after initView has set them.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only name and ID number are required. Bank fields, phone and code may be empty and
            // are then posted as empty strings.
            if (StringUtil.isValid(nameEditText.getText()) && StringUtil.isValid(name_idEditText.getText())) {

                postUserMessage();
            } else {
                ToastUtils.showToast(getActivity(), "姓名和身份证号不能为空");
            }
        }
    };

    /**
     * Loads the stored details when the screen opens, so the form starts filled with what the
     * server already has.
     */
    private void getUserMessage() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            // "0" reads the record; postUserMessage sends "1" to the same URL to save it.
            jsonObject.put("type", "0");
            map.put("json", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "user/profile/realname";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<RealAuMessage>() {
            @Override
            public void onResponse(RealAuMessage realAuMessage) {
                fillUserMessage(realAuMessage);
            }

            // Fills the name, ID, bank name, card number and phone fields; msgText keeps whatever
            // the user typed.
            public void fillUserMessage(RealAuMessage realAuMessage) {
                Log.w("gg", "---------" + realAuMessage);
                nameEditText.setText(realAuMessage.getReal_name());
                name_idEditText.setText(realAuMessage.getSelf_num());
                bank_cardText.setText(realAuMessage.getBank_name());
                bank_numText.setText(realAuMessage.getBank_card());
                phoneText.setText(realAuMessage.getBank_mobile());
            }
        }, map);
    }

    /**
     * Gathers every form field as plain strings into one JSON object and posts it under the form
     * key "json".
     */
    private void postUserMessage() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("type", "1");
            jsonObject.put("real_name", nameEditText.getText().toString());
            jsonObject.put("self_num", name_idEditText.getText().toString());
            jsonObject.put("mobile_phone", phoneText.getText().toString());
            jsonObject.put("mobile_code", msgText.getText().toString());
            jsonObject.put("bank_name", bank_cardText.getText().toString());
            jsonObject.put("bank_card", bank_numText.getText().toString());
            // On a JSONException this put is skipped and the request is still sent without a
            // "json" entry.
            map.put("json", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "user/profile/realname";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onResponse(String result) {
                // The response is never inspected, so every response that reaches onResponse
                // shows the success toast.
                onSubmitted(result);
            }

            public void onSubmitted(String result) {
                ToastUtils.showToast(getActivity(), "提交成功");
            }
        }, map);
    }

}
