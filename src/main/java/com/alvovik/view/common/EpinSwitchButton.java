package com.alvovik.view.common;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * The on/off switch of ExiuSwitchCtrl2: the support library's SwitchCompat.
 */
public class EpinSwitchButton extends SwitchCompat {

    public EpinSwitchButton(Context context) {
        super(context);
    }

    public EpinSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
