/*
 * Collects the account holder's name, the bank name, the branch and the card number, and binds the
 * card. The submit button is the only trigger: submitBindingBank posts the fields with the session
 * to "user/profile/addBank". On a successful response it shows a toast, sends the local
 * "com.alvovik.refresh_data" broadcast that BankCardFragment registers for before opening this
 * screen, and pops back to it.
 */
package com.alvovik.fragment.personal.myaccount;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.data.brach.DataDeleteBnak;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.HeaderTopView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银行卡
 *
 */

public class BindingBandCardFragment extends BaseFragment {
    private TextView submitView;
    private EditText nameEditText;
    private EditText bank_nameText;
    private EditText bank_cardText;
    private EditText bank_brachText;

    /**
     * Reacts only to the submit view; any other id is ignored.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.submit) {
                submitBindingBank();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_binding_card, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        HeaderTopView headerView = (HeaderTopView) view.findViewById(R.id.header_top);
        headerView.initView("银行卡绑定", null, true);

        nameEditText = (EditText) view.findViewById(R.id.name);
        bank_nameText = (EditText) view.findViewById(R.id.bank_name);
        bank_cardText = (EditText) view.findViewById(R.id.bank_card);
        bank_brachText = (EditText) view.findViewById(R.id.bank_branch);

        submitView = (TextView) view.findViewById(R.id.submit);
        submitView.setOnClickListener(onClickListener);

        headerView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });

    }

    /**
     * The fields are read when submit is pressed and sent as they stand; nothing here checks for
     * empty input, so an empty field goes out as an empty string. The JSON is wrapped in the form
     * field "json", and a JSONException is only printed before the post is made.
     */
    private void submitBindingBank() {

        Map<String, String> params = new HashMap<String, String>();
        JSONObject parentJsonObject = new JSONObject();

        try {
            parentJsonObject.put("session", SessionUtil.getSession());
            // The key names here, bank_user_name, bank_name, bank_region and bank_card, are what
            // the request carries. The branch field is sent under bank_region.
            parentJsonObject.put("bank_user_name", nameEditText.getText());
            parentJsonObject.put("bank_name", bank_nameText.getText());
            parentJsonObject.put("bank_region", bank_brachText.getText());
            parentJsonObject.put("bank_card", bank_cardText.getText());

            params.put("json", parentJsonObject.toString());
            Log.w("ff", "-------submitBindingBank-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Only this success path shows the toast, notifies the list and closes the screen.
        OkHttpClientManager.postAsyn("user/profile/addBank", new OkHttpClientManager.ResultCallback<DataDeleteBnak>() {

            @Override
            public void onResponse(DataDeleteBnak bnak) {
                onBindSuccess(bnak);
            }

            public void onBindSuccess(DataDeleteBnak bank) {
                ToastUtils.showToast(BaseActivity.getActivity(),"添加成功");

                Intent intent = new Intent();
                intent.setAction("com.alvovik.refresh_data");
                // sendBroadcast is asynchronous, so the list reloads after this handler returns,
                // while the bank card list is still on the stack.
                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
                // Popping after the broadcast returns the user to the card list, which is already
                // reloading.
                popStack();
            }
        }, params);
    }

}
