/*
 * Reveals an electronic card's password once the user passes SMS verification. initView shows the
 * card number from the shared card_sn value and the mobile number from the epinUser preferences.
 * It wires the get-code view to getSms and the confirm button to getElectronicDetail. getSms asks
 * the sms endpoint to text a code to that number; getElectronicDetail posts the number, the typed
 * code and the card number to user/card with type detail. When the reply carries card info, the
 * password is shown, card_password, card_sn and code are stored for the next screen, and
 * oneKeyFragment is launched.
 */
package com.alvovik.fragment.personal.myaccount.electronic.card;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.alvovik.model.data.response.DataCheckCardDetail;
import com.alvovik.model.data.response.DataResult;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.HeaderTopView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCardPasswordFragment extends BaseFragment {
    private  TextView card_numView;
    private  TextView card_phoneView;
    private EditText verification_codeView;
    private TextView num_View;
    private TextView card_passwordView;
    private EditText verification_phoneView;
    private TextView get_codeView;
    private Button sureButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_check_card_password, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        HeaderTopView headerView = (HeaderTopView) view.findViewById(R.id.header_top);
        headerView.initView("电子卡", null, true);
        // Reads the card number that AvailableFragment stores under card_sn before it launches
        // this screen.
        String cardNum = (String) get("card_sn");
        card_numView = (TextView) view.findViewById(R.id.card_num);
        card_numView.setText(cardNum);
        card_phoneView = (TextView) view.findViewById(R.id.card_phone);
        // Mobile number saved in the epinUser preferences; it is an empty string if none is
        // stored.
        card_phoneView.setText(PrefsUtil.getInstance("epinUser").getString("mobile", ""));
        verification_codeView = (EditText) view.findViewById(R.id.verification_code);
        num_View = (TextView) view.findViewById(R.id.num);
        card_passwordView = (TextView) view.findViewById(R.id.card_password);
        verification_phoneView = (EditText) view.findViewById(R.id.verification_phone);
        get_codeView = (TextView) view.findViewById(R.id.get_code);
        sureButton = (Button) view.findViewById(R.id.sure);

        headerView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                // Back pops this fragment off the stack.
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getElectronicDetail();
            }
        });
        get_codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSms();
            }
        });
    }

    /**
     * The request body is one json form field holding session, type detail and a nested carddata
     * object. The code in carddata is read from the verification_phone field, not from
     * verification_code.
     */
    private void getElectronicDetail() {
        final Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("type", "detail");
            //data
            JSONObject jsonData = new JSONObject();
            jsonData.put("mobile", PrefsUtil.getInstance("epinUser").getString("mobile", ""));
            jsonData.put("code", verification_phoneView.getText());
            jsonData.put("card_sn", card_numView.getText());
            jsonObject.put("carddata", jsonData);
            params.put("json", jsonObject.toString());
            Log.w("ff", "-------getElectronicDetail-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/card", new OkHttpClientManager.ResultCallback<DataCheckCardDetail>() {
            @Override
            public void onResponse(DataCheckCardDetail result) {
                onCheckDetail(result);
            }

            public void onCheckDetail(DataCheckCardDetail dataElectronicDetail) {
                // The server's result text is shown as a toast on every reply, whether or not card
                // info came back.
                ToastUtils.showToast(BaseActivity.getActivity(), dataElectronicDetail.getResult());
                // The flow moves on only when the reply carries card_info; otherwise the user
                // stays on this screen and can try again.
                if(dataElectronicDetail != null && dataElectronicDetail.getCard_info() != null){
                    card_passwordView.setText(dataElectronicDetail.getCard_info().getCard_password());
                    // These values are stored before the launch so the next screen can read them.
                    // card_sn is overwritten with the number the server returned.
                    put("card_password", dataElectronicDetail.getCard_info().getCard_password());
                    put("card_sn", dataElectronicDetail.getCard_info().getCard_sn());
                    String code = verification_phoneView.getText().toString();
                    put("code", code);
                    launch(true, FragmentClasses.oneKeyFragment);
                }
            }
        }, params);
    }

    /**
     * Requests an SMS code for the stored mobile number without sending a session. The toast shows
     * the server's result text.
     */
    private void getSms() {
        final Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("type", "code");
            jsonObject.put("mobile", PrefsUtil.getInstance("epinUser").getString("mobile", ""));
            params.put("json", jsonObject.toString());
            Log.w("ff", "-------getSms-----------" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("sms", new OkHttpClientManager.ResultCallback<DataResult>() {
            @Override
            public void onResponse(DataResult result) {
                onSmsResult(result);
            }

            public void onSmsResult(DataResult dataElectronicDetail) {
                ToastUtils.showToast(BaseActivity.getActivity(), dataElectronicDetail.getResult());
            }
        }, params);
    }
}
