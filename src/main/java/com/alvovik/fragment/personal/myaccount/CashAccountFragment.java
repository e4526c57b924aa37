/*
 * Shows the user's cash account and links to related screens. onCreateView inflates the layout and
 * calls initView, which wires the header and five tappable rows. It then calls getFunsManage,
 * which posts the session to user/profile/funsManage and, when the response arrives, fills the
 * balance, frozen-balance and bank-card text views. The request must start after initView, because
 * the callback writes to view fields that initView assigns. The rows open the card center, the
 * bank card list or the account details. The withdraw row only shows a toast, and the record row
 * does nothing.
 */
package com.alvovik.fragment.personal.myaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.model.data.brach.DataFunsManage;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.SessionUtil;
import com.alvovik.utility.ToastUtils;
import com.alvovik.view.HeaderTopView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乙品币账户
 */
public class CashAccountFragment extends BaseFragment{

    private TextView balanceView;
    private TextView frozen_balanceView;
    private TextView bankCard_numView;
    private DataFunsManage cashMoney;//资金账户

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout parameters are not resolved
        // against the container.
        View contentView = inflater.inflate(R.layout.fragment_cash_account, null);
        initView(contentView);
        // Sent only after initView has set balanceView, frozen_balanceView and bankCard_numView,
        // which the async callback writes to.
        getFunsManage();
        return contentView;
    }

    private void initView(View v){
        HeaderTopView header = (HeaderTopView) v.findViewById(R.id.header_top);
        header.initView("", null, true);
        balanceView= (TextView) v.findViewById(R.id.balance);
        frozen_balanceView= (TextView) v.findViewById(R.id.frozen_balance);
        LinearLayout epin_card = (LinearLayout) v.findViewById(R.id.epin_card);
        LinearLayout cash_view = (LinearLayout) v.findViewById(R.id.cash_view);
        RelativeLayout bank = (RelativeLayout) v.findViewById(R.id.bank);
        RelativeLayout accout_detail = (RelativeLayout) v.findViewById(R.id.accout_detail);
        RelativeLayout record_layout = (RelativeLayout) v.findViewById(R.id.record_layout);
        epin_card.setOnClickListener(onClickListener);
        cash_view.setOnClickListener(onClickListener);
        bank.setOnClickListener(onClickListener);
        accout_detail.setOnClickListener(onClickListener);
        record_layout.setOnClickListener(onClickListener);
        bankCard_numView = (TextView) v.findViewById(R.id.bank_num);
        // Back pops this fragment off the stack; the right header button has no action here.
        header.setHeaderListenter(new HeaderTopView.HeaderListenter() {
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
     * One listener is shared by all five rows and chooses the action by the id of the tapped view.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.epin_card){//电子卡
                launch(true,FragmentClasses.electronicCardCenterFragment);
            }else if (v.getId() == R.id.cash_view){//提现
                // Withdrawal is not reachable from this screen; tapping it only shows a "not yet
                // open" toast.
                ToastUtils.showToast(BaseActivity.getActivity(),"该功能暂无开放");
            }else if (v.getId() ==R.id.bank){//我的银行卡
                // CashFragment puts "cash" under the same key before opening the same bank card
                // screen, so an empty value here lets that screen tell the two entry paths apart.
                put("isselect","");
                launch(true,FragmentClasses.bankCardFragment);
            }else if (v.getId() == R.id.accout_detail){//账户明细
                launch(true,FragmentClasses.accountDetailFragment);
            }else if (v.getId() == R.id.record_layout){//提现记录
            }
        }
    };

    /**
     * 获取资金账户信息
     */
    private void getFunsManage(){
        Map<String, String> params = new HashMap<String, String>();
        JSONObject param = new JSONObject();
        try {
            // The session is the only request field, and it is serialized into the single form
            // parameter "json". If put throws, the catch only logs the error and the request below
            // is still sent, without "json".
            param.put("session", SessionUtil.getSession());
            params.put("json", param.toString());
            Log.w("ff", "-------getMoneyRecordList-----------");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The client maps the response body to DataFunsManage before onResponse runs; only the
        // success callback is overridden here.
        OkHttpClientManager.postAsyn("user/profile/funsManage", new OkHttpClientManager.ResultCallback<DataFunsManage>() {
            @Override
            public void onResponse(DataFunsManage response) {
                updateAccountInfo(response);
            }

            /**
             * 显示余额信息
             */
            public void updateAccountInfo(DataFunsManage response) {
                // The three values are shown exactly as the server returns them, with a label
                // added only to the frozen amount.
                balanceView.setText(response.getSurplus_amount());
                frozen_balanceView.setText("冻结余额:"+response.getForzen_money());
                bankCard_numView.setText(response.getBank_card());
            }
        }, params);
    }

}
