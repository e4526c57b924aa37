/*
 * Runs the welcome screen's version check and then routes to the next screen. onCreateView reads
 * the guide preference and, when a network is available, calls updateVersion one second later,
 * which posts "update" and compares the returned version with the installed version code. A newer
 * version opens an update dialog whose confirm button starts UpdataService, first asking for
 * storage permission if needed and then starting the service from onRequestPermissionsResult.
 * Otherwise reLogin runs and the app launches either mainFragment3 or guideFragment.
 */
package com.alvovik.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvovik.BaseActivity;
import com.alvovik.BaseFragment;
import com.alvovik.R;
import com.alvovik.download.UpdataService;
import com.alvovik.model.data.response.DataUpdate;
import com.alvovik.net.NetHttpRequestManager;
import com.alvovik.net.OkHttpClientManager;
import com.alvovik.utility.ApkInstaller;
import com.alvovik.utility.NetworkUtil;
import com.alvovik.utility.PrefsUtil;
import com.alvovik.utility.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeFragment extends BaseFragment {
    /**
     * Installed version code from ApkInstaller, read in initView and compared with the server
     * version.
     */
    private int version;
    /**
     * Stored guide flag. Only the exact string "true" leads to mainFragment3, and anything else,
     * including the empty default, leads to guideFragment.
     */
    private String guide;
    private DataUpdate dataUpdate;
    /**
     * Kept in a field so onRequestPermissionsResult can start the same download intent once the
     * user grants permission.
     */
    private Intent updataService;
    /**
     * Request code for the storage permission prompt, checked again in onRequestPermissionsResult.
     */
    private int  REQUESTPERMISSION=110;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_welcome, null, false);

        guide = PrefsUtil.getPrefs("epinUser").getString("guide", "");

        initView();
        return view;
    }

    private void initView() {
        version = ApkInstaller.getVersionCode(BaseActivity.getActivity());

        // Without a network only a toast is shown, and no version check or navigation follows from
        // this method.
        if (!NetworkUtil.isNetworkConnected(BaseActivity.getActivity())) {
            ToastUtils.showToast(BaseActivity.getActivity(),"网络异常，请检查您的网络");
        }else {
            // The version check is posted to run one second later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateVersion();
                }
            }, 1000L);
        }

    }

    private void updateVersion() {
        // Clears the shared static flag on OkHttpClientManager, so the version check shows no
        // progress dialog.
        OkHttpClientManager.IsShowProgressDialog = false;
        Map<String, String> params = new HashMap<>();
        JSONObject data = new JSONObject();
        try {
            data.put("type", "2");
            params.put("json", data.toString());
            Log.w("ff","-------updateVersion-----------"+data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkHttpClientManager.postAsyn("update", new OkHttpClientManager.ResultCallback<DataUpdate>() {
            @Override
            public void onResponse(DataUpdate dataUpdate) {
                handleUpdateInfo(dataUpdate);
            }

            public void handleUpdateInfo(DataUpdate dataUpdate) {
                Log.w("gg","-------updateVersion-----------"+dataUpdate.toString());
                // ver is parsed as a double and compared to the integer version code. For example,
                // ver "12" against code 11 gives 12.0 > 11 and opens the dialog, while "11" falls
                // through to login and navigation.
                if (Double.parseDouble(dataUpdate.getVer()) > version) {
                    showUpdateDialog(dataUpdate);
                } else {
                    // reLogin runs before navigation both on this path and on the non-forced
                    // cancel path.
                    NetHttpRequestManager.reLogin();
                    if (guide != null&&guide.equals("true")) {
                        launch(FragmentClasses.mainFragment3, false);
                    } else {
                        launch(FragmentClasses.guideFragment, false);
                    }
                }

            }
        }, params);

    }

    private void showUpdateDialog(final DataUpdate model) {
        final Dialog dialog = new Dialog(BaseActivity.getActivity(), R.style.dialog);
        View view = View.inflate(BaseActivity.getActivity(), R.layout.dialog_owner_update, null);
        dialog.setContentView(view);
        dialog.show();

        TextView updateContentView = (TextView) view.findViewById(R.id.update_content);
        TextView cancelView = (TextView) view.findViewById(R.id.cancel_btn);
        TextView updataView = (TextView) view.findViewById(R.id.confirm_btn);

        updateContentView.setText(model.getDesc());
        dataUpdate = model;

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a forced update, cancel only closes the dialog. Login and navigation run
                // only on the non-forced branch.
                if (model.getIsforce().equals("1")){
                    dialog.dismiss();
                }else if(dialog != null&&dialog.isShowing()){
                    dialog.dismiss();
                    NetHttpRequestManager.reLogin();
                    if (guide != null&&guide.equals("true")) {
                        launch(FragmentClasses.mainFragment3, false);
                    } else {
                        launch(FragmentClasses.guideFragment, false);
                    }

                }

            }
        });
        updataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null&&dialog.isShowing()){
                    dialog.dismiss();
                }
                // The download starts whether or not the dialog was still showing.
                upData(model.getUrl(),model.getVer());
            }
        });

        // Forced updates cannot be dismissed by touching outside the dialog, and the cancel label
        // is greyed.
        if (model.getIsforce().equals("1")) {
            dialog.setCanceledOnTouchOutside(false);
            cancelView.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    public void upData(String DownUrl,String ver) {

        updataService = new Intent(BaseActivity.getActivity(), UpdataService.class);
        updataService.putExtra("downloadurl", DownUrl);
        updataService.putExtra("ver", ver);

        // Without WRITE_EXTERNAL_STORAGE the service is not started here, and the permission
        // result decides whether it starts.
        if (ContextCompat.checkSelfPermission(BaseActivity.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUESTPERMISSION);
            ToastUtils.showToast(BaseActivity.getActivity(),"请允许权限进行下载安装");
        }else {
            BaseActivity.getActivity().startService(updataService);
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The service starts only when the request code matches, the first permission is
        // WRITE_EXTERNAL_STORAGE and it was granted. If permission is denied, the download is
        // never started.
        if (requestCode == REQUESTPERMISSION && permissions.length > 0 && grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED && updataService != null){
            BaseActivity.getActivity().startService(updataService);
        }
    }
}
