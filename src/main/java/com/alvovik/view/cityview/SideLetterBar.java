/*
 * Draws a fixed column of index labels, two text labels followed by A to Z, each in an equal slice
 * of the view's height, and maps the y of a touch to the slice under it. When a touch moves into a
 * new slice, mChoose is updated, the listener is told and the overlay is filled and shown. Lifting
 * or cancelling the touch clears the highlight and hides the overlay. Both the listener and the
 * overlay are optional.
 */
package com.alvovik.view.cityview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical index bar of the city list. Touching or dragging on it reports the letter under the
 * finger and shows it in the overlay until the finger lifts.
 */
public class SideLetterBar extends View {

    private static final String[] LETTERS = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the highlighted label, or -1 for none; onDraw paints that label in the highlight
     * colour.
     */
    private int mChoose = -1;
    private TextView mOverlay;
    private OnLetterChangedListener mListener;

    public SideLetterBar(Context context) {
        this(context, null);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    public void setOverlay(TextView overlay) {
        mOverlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        // The baseline centres the text in its slice because ascent is negative: a 20 px slice
        // with ascent -10 and descent 3 gives 10 + 3.5 = 13.5.
        float baseline = itemHeight / 2 - (mPaint.ascent() + mPaint.descent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? 0xFFEC5151 : 0xFF666666);
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mChoose = -1;
                if (mOverlay != null) {
                    mOverlay.setVisibility(GONE);
                }
                break;
            default:
                // Scales the touch y to a label index: on a 560 px bar, y = 100 gives 100 / 560 *
                // 28 = 5, which is "D"; an out-of-range index is dropped by the check below.
                int index = (int) (event.getY() / getHeight() * LETTERS.length);
                // The index != mChoose test keeps the listener from firing again while the finger
                // stays inside one slice.
                if (index != mChoose && index >= 0 && index < LETTERS.length) {
                    mChoose = index;
                    if (mListener != null) {
                        mListener.onLetterChanged(LETTERS[index]);
                    }
                    if (mOverlay != null) {
                        mOverlay.setText(LETTERS[index]);
                        mOverlay.setVisibility(VISIBLE);
                    }
                }
                break;
        }
        // Redraws after every event so the highlight follows the finger; returning true claims the
        // whole gesture, so the later moves and the up keep arriving.
        invalidate();
        return true;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
