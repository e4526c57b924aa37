/*
 * Shows an alert with the given message and two buttons: "取消" closes it, and "立即登录" asks
 * baseFragment to launch the login fragment. context is used only to build the dialog, while
 * navigation goes through the fragment, so the fragment must still be usable when the button is
 * pressed.
 */
package com.alvovik.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.alvovik.BaseFragment;

public class LoginDialogUtils {

    public static void showLoginDialog(final BaseFragment baseFragment, Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("立即登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                baseFragment.launch(true, BaseFragment.FragmentClasses.
                        loginFragment);
            }
        });
        // Creating and showing the dialog here means this must be called on the UI thread.
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
