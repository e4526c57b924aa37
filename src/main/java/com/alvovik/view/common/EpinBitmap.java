/*
 * Declares a callback type for showing an icon id in an ImageView.
 */
package com.alvovik.view.common;

import android.widget.ImageView;

public abstract class EpinBitmap {

    public interface DisplayImageListener {
        void display(ImageView imageView, Integer iconId);
    }

}
