/*
 * Wraps an inflated switch button in a LinearLayout and turns its checked changes into selected
 * and unselected callbacks on an optional listener. It also offers getters and setters for the
 * checked value and for clickability.
 */
package com.alvovik.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.alvovik.R;

public class ExiuSwitchCtrl2 extends LinearLayout {

    private EpinSwitchButton mSwicthBtn;
    private OniOSSwitchListener oniOSSwitchListener;

    public OniOSSwitchListener getOniOSSwitchListener() {
        return oniOSSwitchListener;
    }

    public void setOniOSSwitchListener(OniOSSwitchListener oniOSSwitchListener) {
        this.oniOSSwitchListener = oniOSSwitchListener;
    }

    public ExiuSwitchCtrl2(Context context) {
        super(context);
        initView(context);
    }

    public ExiuSwitchCtrl2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors already call this, so any further call inflates another copy of the layout
     * into this view.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_switchbutton, this);
        mSwicthBtn = (EpinSwitchButton) findViewById(R.id.epin_ios_switch);
        mSwicthBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes are dropped while no listener is set, and since setValue works on the
                // same button, programmatic changes can reach these callbacks too.
                if (oniOSSwitchListener != null) {
                    if (isChecked) {
                        oniOSSwitchListener.oniOSSelected();
                    } else {
                        oniOSSwitchListener.oniOSUnSelected();
                    }
                }
            }
        });
    }

    public interface OniOSSwitchListener {
        void oniOSSelected();
        void oniOSUnSelected();
    }

    public void setEnable(boolean isEnable){
        // Only blocks taps; setValue can still change the state.
        mSwicthBtn.setClickable(isEnable);
    }

    public Boolean getValue(){
        return mSwicthBtn.isChecked();
    }

    /**
     * The argument is unboxed, so passing null throws NullPointerException.
     */
    public void setValue(Boolean isCheck){
        mSwicthBtn.setChecked(isCheck);
    }
}
