/*
 * Settings screen that shows the size of the app's cache directory, clears it after a confirm
 * dialog, opens the about page and logs the user out. One shared listener handles all three rows
 * by switching on the clicked view's id. Logout blanks four keys in the "epinUser" preferences,
 * sends a local broadcast and pops this fragment.
 */
package com.alvovik.fragment.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.utility.CacheFileUtil;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.view.DialogView;
import com.alvovik.view.HeaderTopView;

public class SetUpFragment extends BaseFragment {

    /**
     * The clear-cache row, with id cash_layout; tapping it opens the confirm dialog.
     */
    private RelativeLayout relativeLayout;
    /**
     * Shows the formatted size of getCacheDir(). It is set in initView and recalculated only after
     * a clear.
     */
    private TextView txCacheSize;
    private RelativeLayout aboutLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_up,null) ;
        initView(view);
        return view;
    }

    private void initView(View view) {
        HeaderTopView header_top = (HeaderTopView) view.findViewById(R.id.header_top);
        header_top.initView("设置", null,true);
        header_top.setHeaderListenter(new HeaderTopView.HeaderListenter() {
            @Override
            public void rightlistenter() {

            }

            @Override
            public void backListenter() {
                popStack();
            }
        });
        txCacheSize=(TextView)view.findViewById(R.id.txCacheSize);
        // The size is measured once when the view is built; files written to the cache later are
        // not reflected until the next clear or the next time the screen opens.
        txCacheSize.setText(CacheFileUtil.formatSize(CacheFileUtil.getFolderSize(getActivity().getCacheDir())));
        relativeLayout=(RelativeLayout) view.findViewById(R.id.cash_layout);
        aboutLayout=(RelativeLayout)view.findViewById(R.id.about);
        aboutLayout.setOnClickListener(onClickListener);
        relativeLayout.setOnClickListener(onClickListener);
        TextView exitText=(TextView)view.findViewById(R.id.exit);
        exitText.setOnClickListener(onClickListener);
    }

    /**
     * A single listener is shared by the cache row, the exit text and the about row, and it
     * branches on v.getId().
     */
    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.cash_layout){
                // Only the confirm callback is supplied, so deleting and re-measuring happen only
                // on confirm; dismissing the dialog changes nothing.
                DialogView.showRechargeDialog(BaseActivity.getActivity(), "是否清楚缓存？", "", "取消", "确定", new DialogView.DialogListener() {
                    @Override
                    public void sureButton() {
                            // Deletes by absolute path, then re-measures the same directory, so
                            // the label shows whatever is left.
                            CacheFileUtil.deleteDirectory(BaseActivity.getActivity().getCacheDir().getAbsolutePath());
                            txCacheSize.setText(CacheFileUtil.formatSize(CacheFileUtil.getFolderSize(getActivity().getCacheDir())));

                    }
                });
            }else if(v.getId()==R.id.exit){
                // Clear the stored login and tell the app the user is logged out
                PrefsUtil.getPrefs("epinUser").putString("username", null);
                PrefsUtil.getPrefs("epinUser").putString("password", null);
                PrefsUtil.getPrefs("epinUser").putString("sid", null);
                PrefsUtil.getPrefs("epinUser").putString("uid", null);

                // Logout sends the same "com.alvovik.login_success" action as login. It carries the
                // extra "checkindex" set to the string "0".
                Intent intent = new Intent();
                intent.putExtra("checkindex", "0");
                intent.setAction("com.alvovik.login_success");

                LocalBroadcastManager.getInstance(BaseActivity.getActivity()).sendBroadcast(intent);
                // Leaves the settings screen once the logout broadcast has been sent.
                popStack() ;
            }
            else if(v.getId()==R.id.about){
                // Opens the about screen on top of this one.
                launch(true,FragmentClasses.aboutFragment) ;
            }
        }
    };
}
