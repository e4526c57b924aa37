/*
 * Wraps a RadioGroup in a frame and slides an underline view beneath the checked button. The
 * layout inflated in init supplies the inner group and the underline. Any other child added to
 * this view is redirected into the group as an equal-width column. Each check change goes to
 * onCheckedChanged, which forwards it to the outside listener and then moves the underline. The
 * underline animates when it already has width and snaps into place when it does not. An id whose
 * view cannot be found yet waits in the underline's tag until onLayout places it.
 */
package com.alvovik.view;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.alvovik.R;

public class TextRadionGroup extends FrameLayout implements OnCheckedChangeListener{
	private RadioGroup innerRadioGroup;
	private View bottomView;
	private OnCheckedChangeListener onCheckedChangeListener = null;

	public OnCheckedChangeListener getOnCheckedChangeListener() {
		return onCheckedChangeListener;
	}

	public void setOnCheckedChangeListener(
			OnCheckedChangeListener onCheckedChangeListener) {
		this.onCheckedChangeListener = onCheckedChangeListener;
	}

	public TextRadionGroup(Context context) {
		super(context);
		init();
	}

	public TextRadionGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	public void addView(View child, int index,
			android.view.ViewGroup.LayoutParams params) {
		// The inflated inner group and underline keep their own ids and go into the frame itself,
		// which lets inflation in init finish before innerRadioGroup is assigned. The requested
		// index is ignored, so every child is appended.
		if (child == null || child.getId() == R.id.innerBottomView
				|| child.getId() == R.id.innerRadioGroup) {
			super.addView(child, -1, params);
		} else {
			// Width 0 with weight 1 splits the group evenly, so four buttons each take a quarter.
			RadioGroup.LayoutParams rbParams = new RadioGroup.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
			innerRadioGroup.addView(child, -1, rbParams);
		}
		
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_text_radio_group, this, true);
		innerRadioGroup = (RadioGroup) findViewById(R.id.innerRadioGroup);
		bottomView = findViewById(R.id.innerBottomView);
		innerRadioGroup.setOnCheckedChangeListener(this);
		// Runs once. At the first layout the listener removes itself, then places the underline
		// under any button checked before that point, such as one checked in XML. It also clears
		// any parked id, since that case is now handled.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {			
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT  < 16) {
					getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
				// getCheckedRadioButtonId returns -1 when nothing is checked, so this test skips
				// that case.
				if (innerRadioGroup.getCheckedRadioButtonId() > 0) {
					View radioButton = findViewById(innerRadioGroup.getCheckedRadioButtonId());
					if (radioButton != null) {
						moveBottomView(radioButton);
						bottomView.setTag(null);
					}					
				}
			}
		});
	}
	
	public void check(int i) {
		innerRadioGroup.check(i);
	}

	public int getCheckedRadioButtonId() {
		return innerRadioGroup.getCheckedRadioButtonId();
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (onCheckedChangeListener != null) {
			onCheckedChangeListener.onCheckedChanged(group, checkedId);
		}
		// When the id has no view here yet, it is parked in the underline's tag for onLayout to
		// retry.
		if (findViewById(checkedId) == null) {
			bottomView.setTag(checkedId);
		} else {
			moveBottomView(findViewById(checkedId));			
		}
		
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only a layout pass that changes this view's bounds retries the parked id, and the tag is
		// cleared once the view is found so the move happens once.
		if (changed && bottomView.getTag() != null) {
			View view = findViewById((Integer) bottomView.getTag());
			if (view != null) {
				moveBottomView(view);
				bottomView.setTag(null);
			}
		}
	}

	private ValueAnimator moveAnimator = null;

	private void moveBottomView(View view) {
		// A width of 0 or 1 means the underline has not been sized yet, so it is placed directly
		// with no animation.
		if (bottomView.getWidth() <= 1) {
			LayoutParams params = this.generateDefaultLayoutParams();
			params.gravity = Gravity.BOTTOM;
			params.height = bottomView.getLayoutParams().height;
			params.width = view.getWidth();
			// Button lefts are relative to the group, so the group's own left is added: a group at
			// 10 and a button at 120 give a margin of 130.
			params.leftMargin = view.getLeft() + innerRadioGroup.getLeft();
			bottomView.setLayoutParams(params);
		} else {
			final int startLeft = bottomView.getLeft(), leftOffset = view.getLeft() + innerRadioGroup.getLeft() - startLeft;
			
			final int startWidth = bottomView.getWidth(), widthOffset = view.getWidth() - startWidth ;
			if (moveAnimator == null) {
				// One animator is reused; with a single value it ends at 1.0, read below as the
				// fraction of the distance travelled.
				moveAnimator = ValueAnimator.ofFloat(1.0f);
			} else if (moveAnimator.isRunning()) {
				moveAnimator.cancel();
			}
			// Removing the old listeners stops stale start values from also writing params on this
			// run.
			moveAnimator.removeAllUpdateListeners();
			moveAnimator.addUpdateListener(new AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float rate = (Float) animation.getAnimatedValue();
					LayoutParams params = generateDefaultLayoutParams();
					params.gravity = Gravity.BOTTOM;
					params.height = bottomView.getLayoutParams().height;
					// Halfway through, a start width of 100 and a target of 140 give 100 + 0.5 *
					// 40 = 120.
					params.width = (int)(startWidth + rate * widthOffset);
					params.leftMargin = (int)(startLeft + rate * leftOffset);
					bottomView.setLayoutParams(params);
				}
			});
			moveAnimator.setDuration(250);
			moveAnimator.start();
		}
	}
}
