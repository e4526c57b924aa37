/*
 * Help-center menu with two rows that share one click listener. initView sets the header title,
 * routes the back action to popStack and attaches onClickListener to the online-service and help
 * rows. The listener branches on the clicked view's id: online service passes the stored uid to
 * NetHttpRequestManager.rgistIm, and help opens the web-view fragment for a fixed article.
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
import com.alvovik.net.NetHttpRequestManager;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.view.HeaderTopView;

/**
 * 帮助中心
 */
public class HelpCenterFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_help_center, null);
        initView(root);
        return root;
    }

    private void initView(View v) {
        HeaderTopView headerTopView = (HeaderTopView) v.findViewById(R.id.header_top);
        RelativeLayout onlineService = (RelativeLayout) v.findViewById(R.id.online_service);
        RelativeLayout help = (RelativeLayout) v.findViewById(R.id.help);
        onlineService.setOnClickListener(onClickListener);
        help.setOnClickListener(onClickListener);
        headerTopView.initView("帮助中心", null, true);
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

    /**
     * Declared as a field initializer, so it already exists when initView attaches it to both
     * rows.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.online_service) {
                // Reads uid from the epinUser preferences; an empty string is passed when none is
                // stored.
                String uid = PrefsUtil.getPrefs("epinUser").getString("uid", "");
                NetHttpRequestManager.rgistIm(uid, null);
            }
            if (v.getId() == R.id.help) {
                // The article id and title are stored with put before launch opens
                // currencyWebViewFragment.
                put("article_id", "82");
                put("article_title", "帮助手册");
                launch(true, FragmentClasses.currencyWebViewFragment);
            }
        }
    };
}
