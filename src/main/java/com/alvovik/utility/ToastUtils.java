/*
 * Shows short toasts through one shared Toast. The first call creates it with the application
 * context; later calls only replace its text, so a new message replaces the one on screen instead
 * of queueing.
 */
package com.alvovik.utility;

import android.content.Context;
import android.widget.Toast;

/**
 * The toast utils.
 */
public class ToastUtils {
    private static Toast toast = null;

    public static void showToast(Context context, String message) {
        showToastWithDuration(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
    }

    /**
     * Synchronized on the class so that two threads cannot both create the toast.
     */
    private synchronized static void showToastWithDuration(Context context, String message, int duration) {
        if (toast != null) {
            toast.setText(message);
        } else {
            toast = Toast.makeText(context, message, duration);
        }

        toast.show();
    }
}
