/*
 * Closes the image picker when a finger is lifted above the top edge of the pop_layout panel.
 */
package com.alvovik.utility;

import android.view.MotionEvent;
import android.view.View;

import com.alvovik.R;

class ImagePickerDialogOnTouchListener implements View.OnTouchListener {
    final ImagePickerDialog imagePickerDialog;

    ImagePickerDialogOnTouchListener(ImagePickerDialog imagePickerDialog) {
        this.imagePickerDialog = imagePickerDialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The top edge and the touch y are compared directly: with top 800, an ACTION_UP at y 300
        // closes the dialog and one at y 900 leaves it open.
        final int top = this.imagePickerDialog.contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();

        if(event.getAction() == MotionEvent.ACTION_UP){
            if(y < top) {
                if (this.imagePickerDialog.dialog != null && this.imagePickerDialog.dialog.isShowing()) {
                    this.imagePickerDialog.dialog.dismiss();
                }
            }
        }

        // Returning true consumes every touch event, including moves and presses on the panel.
        return true;
    }
}
