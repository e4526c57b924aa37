/*
 * Hides the soft keyboard for the activity's focused view. hideKeyboard is an instance method, so
 * callers need a KeyboardUtils object.
 */
package com.alvovik.utility;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Only hide when a focused view with a window token exists:
        if (inputMethodManager.isActive()&& activity.getCurrentFocus() != null
                &&activity.getCurrentFocus().getWindowToken() != null){
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
