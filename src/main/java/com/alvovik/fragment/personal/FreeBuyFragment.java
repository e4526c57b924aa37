/*
 * Shows a static free-buy screen: onCreateView inflates the layout, and initView sets the header
 * title and looks up three amount text views, with no data loading or listeners.
 */
package com.alvovik.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.view.HeaderTopView;

/**
 * 免费购
 */
public class FreeBuyFragment extends BaseFragment {
    /**
     * Views for the back_money, all_back_money and all_withdrawals_money fields, assigned in
     * initView.
     */
    private TextView back_moneyView, all_back_moneyView, all_withdrawals_moneyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_free_buy, null);
        initView(root);
        return root;
    }

    private void initView(View v) {
        HeaderTopView headerTopView = (HeaderTopView) v.findViewById(R.id.header_top);
        headerTopView.initView("免费购", null, true);
        back_moneyView = (TextView) v.findViewById(R.id.back_money);
        all_back_moneyView = (TextView) v.findViewById(R.id.all_back_money);
        all_withdrawals_moneyView = (TextView) v.findViewById(R.id.all_withdrawals_money);
    }
}
