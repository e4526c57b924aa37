/*
 * Lets the user give an electronic card to a friend's phone number, confirmed with an SMS code.
 * initView reads card_id and card_sn from the shared values and shows the card number and the
 * user's stored mobile. One click listener sends get-code to getSms and next to a confirm dialog.
 * The dialog collects the friend's number into phoneText; its button dismisses the dialog and
 * calls getGiveCard, which posts to user/card with type give and shows the result as a toast.
 * getGiveCard relies on the dialog having run first, because only the dialog assigns phoneText.
 */
package com.alvovik.fragment.personal.myaccount.electronic.card;

import android.app.Dialog;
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

public class GiveFriendFragment extends BaseFragment {
    private TextView card_numView;
    private TextView card_phoneText;
    private EditText verification_phoneText;
    /**
     * Friend's phone field. It is assigned each time the confirm dialog is built and is read by
     * getGiveCard.
     */
    private EditText phoneText;
    private TextView numTextView;
    private TextView get_codeTextView;
    private Button nextButton;
    /**
     * Id of the card to give; it is read from the shared values in initView and sent in the give
     * request.
     */
    private String card_id;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_give_friend, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        HeaderTopView headerView = (HeaderTopView) view.findViewById(R.id.header_top);
        headerView.initView("赠送好友", null, true);
        // The launching screen must have put card_id and card_sn; both are read only once, here.
        card_id = (String) get("card_id");
        String cardNum = (String) get("card_sn");
        numTextView = (TextView) view.findViewById(R.id.num);
        get_codeTextView = (TextView) view.findViewById(R.id.get_code);
        nextButton = (Button) view.findViewById(R.id.next);
        card_numView = (TextView) view.findViewById(R.id.card_num);
        card_numView.setText(cardNum);
        card_phoneText = (TextView) view.findViewById(R.id.card_phone);
        card_phoneText.setText(PrefsUtil.getInstance("epinUser").getString("mobile", ""));
        verification_phoneText = (EditText) view.findViewById(R.id.verification_phone);

        // All three views share one listener, which branches on the view id.
        nextButton.setOnClickListener(onClickListener);
        numTextView.setOnClickListener(onClickListener);
        get_codeTextView.setOnClickListener(onClickListener);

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
    }

    /**
     * This field is set up when the fragment is constructed, so it already exists when initView
     * registers it. Each id is checked separately, and a click from a view matching none of them
     * does nothing.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.get_code) {
                getSms();
            }
            if(v.getId() == R.id.next){
                showSureGiveFrindsDialog();
            }
            if(v.getId() == R.id.sure_give){
                showSureGiveFrindsDialog();
            }
        }
    };

    private void showSureGiveFrindsDialog() {
        // A new dialog is built on every call, so phoneText always points at the field in the
        // latest dialog.
        final Dialog dialog = new Dialog(getContext(), R.style.TRANSDIALOG);
        View IncludedView = View.inflate(getContext(), R.layout.dialog_confirm_give, null);
        HeaderTopView headerView = (HeaderTopView) IncludedView.findViewById(R.id.header_top);
        headerView.initView("赠送好友", null, true);
        dialog.setContentView(IncludedView);
        dialog.show();
        phoneText = (EditText) IncludedView.findViewById(R.id.friends_phone);
        Button button = (Button) IncludedView.findViewById(R.id.sure_give);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request is sent; phoneText still holds the
                // friend's field, so its text can still be read.
                dialog.dismiss();
                getGiveCard();
            }
        });
    }

    /**
     * Makes the same SMS request as the password screen: type code and the stored mobile, with no
     * session. The toast shows the server's result.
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

            public void onSmsResult(DataResult dataResult) {
                ToastUtils.showToast(BaseActivity.getActivity(), dataResult.getResult());
            }
        }, params);
    }

    /**
     * Sends one json form field holding session, type give and a nested givedata object with the
     * code, the friend's mobile and card_id. The reply's result is shown as a toast.
     */
    private void getGiveCard() {
        final Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("type", "give");
            //data
            JSONObject jsonData = new JSONObject();
            jsonData.put("code", verification_phoneText.getText());
            jsonData.put("mobile", phoneText.getText());
            jsonData.put("card_id", card_id);
            jsonObject.put("givedata", jsonData);
            params.put("json", jsonObject.toString());
            Log.w("ff", "-------getGiveCard-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpClientManager.postAsyn("user/card", new OkHttpClientManager.ResultCallback<DataResult>() {
            @Override
            public void onResponse(DataResult result) {
                onGiveResult(result);
            }

            public void onGiveResult(DataResult dataCheckCardDetail) {
                ToastUtils.showToast(BaseActivity.getActivity(), dataCheckCardDetail.getResult());
            }
        }, params);
    }
}
