/*
 * Shows an account menu with two rows, password and email, and tapping either row launches a
 * follow-up fragment through BaseFragment.launch. The header back action pops this fragment off
 * the stack. One shared click listener serves both rows and tells them apart by view id.
 */
package com.alvovik.fragment.personal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.view.HeaderTopView;

public class AccountFragment extends BaseFragment {
    private RelativeLayout login_passwordLayout;
    private RelativeLayout emailLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_account, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        HeaderTopView headerTopView = (HeaderTopView) view.findViewById(R.id.header_top);
        headerTopView.initView("账户安全", null, true);
        login_passwordLayout = (RelativeLayout) view.findViewById(R.id.login_password);
        emailLayout = (RelativeLayout) view.findViewById(R.id.email);
        // Both rows share the one listener declared below. That field is initialized when the
        // fragment is constructed, before onCreateView runs, so it is already set here.
        login_passwordLayout.setOnClickListener(onClickListener);
        emailLayout.setOnClickListener(onClickListener);

        headerTopView.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view id decides the target: the password row opens changePasswordFragment and
            // the email row opens phoneAuthenticationFragment, while any other id does nothing.
            if (v.getId() == R.id.login_password) {
                launch(true, BaseFragment.FragmentClasses.changePasswordFragment);
            } else if (v.getId() == R.id.email) {
                launch(true, BaseFragment.FragmentClasses.phoneAuthenticationFragment);
            }
        }
    };
}
