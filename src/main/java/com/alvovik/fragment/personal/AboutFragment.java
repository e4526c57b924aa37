/*
 * Shows a screen whose header carries a fixed title and whose text view shows the app's version
 * name, as read by ApkInstaller for the current activity; the header's back action removes this
 * fragment from the stack.
 */
package com.alvovik.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.utility.ApkInstaller;
import com.alvovik.view.HeaderTopView;

public class AboutFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so no container applies the root layout parameters of the
        // layout.
        View view = inflater.inflate(R.layout.fragment_about, null);
        initView(view);
        return view;
    }

    private void initView(View view) {

        HeaderTopView headerTopView = (HeaderTopView) view.findViewById(R.id.header_top);
        headerTopView.initView("关于", null, true);
        TextView vercode = (TextView) view.findViewById(R.id.vertical_code);
        vercode.setText(ApkInstaller.getVersionName(BaseActivity.getActivity()));
        headerTopView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                popStack();
            }

            // The right-hand header action is left with no effect.
            @Override
            public void rightlistenter() {

            }
        });

    }
}
