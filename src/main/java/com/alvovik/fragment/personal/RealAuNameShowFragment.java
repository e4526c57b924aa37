/*
 * Read-only view of the same real-name record, plus its review outcome. On creation it builds the
 * views, then posts type "0" to "user/profile/realname". The callback disables each of the five
 * edit fields and fills it, turns the review_status code into a label, and shows the review time
 * and content. Tapping the success view pops this fragment and launches the editable
 * realAuNameFragment form.
 */
package com.alvovik.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.newbrach.RealAuMessage;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.SessionUtil;
import com.alvovik.view.HeaderTopView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RealAuNameShowFragment extends BaseFragment {

    private EditText nameEditText;
    private EditText name_idEditText;
    private EditText bank_cardText;
    private EditText bank_numText;
    private EditText phoneText;
    /**
     * Looked up in initView, but the response callback neither fills nor disables it.
     */
    private EditText msgText;

    /**
     * Shows a text label derived from the numeric review_status string, not the raw code.
     */
    private TextView review_statusView;
    private TextView review_timeView;
    private TextView review_contentView;

    private TextView successView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_show_real_au_name, null);
        initView(view);
        // Runs after initView so the callback finds every view field already assigned.
        getUserMessage();
        return view;
    }

    private void initView(View view) {
        HeaderTopView header_top = (HeaderTopView) view.findViewById(R.id.header_top);
        header_top.initView("实名认证", null,true);
        nameEditText = (EditText) view.findViewById(R.id.name);
        name_idEditText = (EditText) view.findViewById(R.id.user_id);
        bank_cardText = (EditText) view.findViewById(R.id.bank_card);
        bank_numText = (EditText) view.findViewById(R.id.bank_num);
        phoneText = (EditText) view.findViewById(R.id.phone);
        msgText = (EditText) view.findViewById(R.id.msg);

        review_statusView = (TextView) view.findViewById(R.id.review_status);
        review_timeView = (TextView) view.findViewById(R.id.review_time);
        review_contentView = (TextView) view.findViewById(R.id.review_content);

        successView = (TextView) view.findViewById(R.id.success);
        // Here the success view opens the editor rather than submitting anything.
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
    }

    // Replaces this read-only view with the editable form
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popStack();
            launch(true,FragmentClasses.realAuNameFragment) ;
        }
    };

    /**
     * Requests the stored record with type "0", the same read request the editable form sends, and
     * renders it read-only.
     */
    private void getUserMessage() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("session", SessionUtil.getSession());
            jsonObject.put("type", "0");
            map.put("json", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "user/profile/realname";
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<RealAuMessage>() {
            @Override
            public void onResponse(RealAuMessage realAuMessage) {
                showReviewMessage(realAuMessage);
            }

            public void showReviewMessage(RealAuMessage realAuMessage) {

                // Each field is disabled before its text is set, so the value still shows but
                // cannot be edited.
                nameEditText.setEnabled(false);
                nameEditText.setText(realAuMessage.getReal_name());
                name_idEditText.setEnabled(false);
                name_idEditText.setText(realAuMessage.getSelf_num());
                bank_cardText.setEnabled(false);
                bank_cardText.setText(realAuMessage.getBank_name());
                bank_numText.setEnabled(false);
                bank_numText.setText(realAuMessage.getBank_card());
                phoneText.setEnabled(false);
                phoneText.setText(realAuMessage.getBank_mobile());

                // The status is matched by exact string: "-1" shows 不通过, "0" shows 未审核 and "1"
                // shows 通过. Any other value leaves the label's existing text in place.
                if (realAuMessage.getReview_status().equals("-1")){
                    review_statusView.setText("不通过");
                }else if (realAuMessage.getReview_status().equals("0")){
                    review_statusView.setText("未审核");
                }else if (realAuMessage.getReview_status().equals("1")){
                    review_statusView.setText("通过");
                }
                // The time and content are shown exactly as the server returns them, with no
                // formatting.
                review_timeView.setText(realAuMessage.getReview_time());
                review_contentView.setText(realAuMessage.getReview_content());
            }
        }, map);
    }

}
