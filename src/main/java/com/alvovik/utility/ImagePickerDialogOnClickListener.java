/*
 * Handles taps in the image picker: btn_one starts a camera capture and btn_two opens the gallery.
 * Any tap, including one on another view, then closes the dialog if it is showing.
 */
package com.alvovik.utility;

import android.view.View;

import com.alvovik.R;

class ImagePickerDialogOnClickListener implements View.OnClickListener {
    final ImagePickerDialog imagePickerDialog;

    ImagePickerDialogOnClickListener(ImagePickerDialog imagePickerDialog) {
        this.imagePickerDialog = imagePickerDialog;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_one) {
            this.imagePickerDialog.takePhoto();
        } else if (v.getId() == R.id.btn_two) {
            this.imagePickerDialog.pickPhoto();
        }
        // dialog is a package-private field of ImagePickerDialog that may still be null here.
        if (this.imagePickerDialog.dialog != null && this.imagePickerDialog.dialog.isShowing()) {
            this.imagePickerDialog.dialog.dismiss();
        }
    }
}
