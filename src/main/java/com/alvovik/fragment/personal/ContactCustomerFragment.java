/*
 * Shows a contact screen: tapping the phone text opens the dialer with a fixed number filled in,
 * and the header's back button pops the fragment.
 */
package com.alvovik.fragment.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.view.HeaderTopView;

public class ContactCustomerFragment extends BaseFragment{
    private TextView phoneTextView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view=inflater.inflate(R.layout.fragment_contact_us,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        HeaderTopView header_top = (HeaderTopView) view.findViewById(R.id.header_top);
        header_top.initView("联系我们", null, true);
        header_top.setHeaderListenter(new HeaderTopView.HeaderListenter() {

            @Override
            public void backListenter() {
                popStack();
            }

            @Override
            public void rightlistenter() {

            }
        });
        phoneTextView= (TextView) view.findViewById(R.id.phone);
        phoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer and waits for the user to place the call,
                // so no call permission is needed; startActivity throws if no app handles the
                // intent.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://555-010-0000"));
                startActivity(intent);

            }
        });

    }
}
