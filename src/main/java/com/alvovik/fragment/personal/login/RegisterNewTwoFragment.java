/*
 * Inflates fragment_two_register without a parent and returns it as is; no views are looked up, no
 * listeners attached and no data loaded.
 */
package com.alvovik.fragment.personal.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvovik.BaseFragment;
import com.alvovik.R;

public class RegisterNewTwoFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_two_register, null);

        return v;
    }
}
