/*
 * Inflates the static coupon layout and returns it, with no data loading, listeners or header
 * setup.
 */
package com.alvovik.fragment.personal.myaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvovik.BaseFragment;
import com.alvovik.R;

/**
 * 我的优惠券
 */
public class CounponFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_coupon, null);
        return contentView;
    }
}
