/*
 * Click listener that dismisses the dialog given to its constructor, whichever view was clicked.
 */
package com.alvovik.view;

import android.app.Dialog;
import android.view.View;

final class CancelDialogClickListener implements View.OnClickListener {
    final Dialog dialog;

    CancelDialogClickListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
