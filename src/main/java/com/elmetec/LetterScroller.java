/*
 * Vertical side bar that draws a column of index letters and reports which letter the finger is
 * over. setLetters stores the letters and their count. onDraw splits the height into equal rows
 * and caches the row height in itemHeight. onTouchEvent then uses itemHeight to turn a touch y
 * into an index, so touch mapping relies on a prior draw. The listener gets onScroll only when the
 * index changes during down or move, and onScrollEnd on up or cancel.
 */
package com.elmetec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.alvovik.R;

/**
 * 侧边栏字母导航View
 */
public class LetterScroller extends View {
	/** 画笔 */
	private Paint paint = null;
	/** 控件宽度 */
	private int viewWidth = 10;
	/** 控件高度 */
	private int viewHeight = 480;
	/** 导航字母 */
	private String[] letters;
	/** 字母个数 */
	private int letterLength = letters == null ? 0 : letters.length;
	/** 每个字母高度 */
	private int itemHeight = 0;
	/** 焦点索引 */
	private int selectIndex = -1;
	/** 滑动监听对象 */
	private OnLetterScrollListener mOnLetterScrollListener = null;

	/**
	 * The other constructors chain here, so init always creates the paint before any setter can
	 * use it.
	 */
	public LetterScroller(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public LetterScroller(Context context) {
		this(context, null);
	}

	public LetterScroller(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			// Without an exact width, the width is viewWidth on each side of the widest letter.
			// With a widest letter of 20px that is 10*2+20 = 40, capped by the available size
			// under AT_MOST.
			width = viewWidth * 2 + getTextWith();
			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(width, widthSize);
			}
		}

		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			// Without an exact height, viewHeight (480) is used, capped under AT_MOST.
			height = viewHeight;
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}

		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int changeSeletcd = changeSeletcd(y);
			// The listener fires once per newly entered row, not on every move event.
			if (changeSeletcd != selectIndex) {

				selectIndex = changeSeletcd;
				changeListener(selectIndex);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			changeSeletcd = changeSeletcd(y);
			if (changeSeletcd != selectIndex) {
				selectIndex = changeSeletcd;
				changeListener(selectIndex);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Resetting to -1 makes the next touch on the same letter report onScroll again.
			selectIndex = -1;
			if (mOnLetterScrollListener != null) {
				mOnLetterScrollListener.onScrollEnd();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			selectIndex = -1;
			if (mOnLetterScrollListener != null) {
				mOnLetterScrollListener.onScrollEnd();
			}
			break;

		default:
			break;
		}
		// Consuming every event keeps the move and up events of the gesture coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (letters != null && letterLength > 0) {

			// 获取自己的布局高度
			int cHeight = super.getHeight() - super.getPaddingBottom();
			// 字母索引高度
			itemHeight = cHeight / letterLength;
			// 字母索引X坐标
			float cWidth = super.getWidth() / 2;
			// 字母索引Y坐标
			float cHeightY = itemHeight;
			// Shifts the origin down by the top padding plus one text height, so the first
			// letter's baseline, drawn at y=0, is not clipped. Example: height 500, no bottom
			// padding and 10 letters give itemHeight 50, so letter 3's baseline sits at
			// paddingTop+textHeight+150.
			canvas.translate(0, getPaddingTop() + getTextHeight());

			for (int i = 0; i < letterLength; i++) {
				String ascii = letters[i];
				// x is the view's horizontal centre; CENTER alignment in init centres each letter
				// on it.
				canvas.drawText(ascii, cWidth, i * cHeightY, paint);
			}
		}
	}

	private void init() {
		paint = new Paint();
		// 设置抗锯齿
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		// 14 is scaled to pixels as sp, so it follows the user's font scale.
		paint.setTextSize(translateDpToPx(super.getContext(), 14));
		paint.setColor(getContext().getResources().getColor(R.color.white));
	}

	private int translateDpToPx(Context context, float fInDp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				fInDp, context.getResources().getDisplayMetrics());
	}

	private int changeSeletcd(float y) {
		if (y < 0)
			y = 0;

		// Example: with itemHeight 50, y=120 maps to row 2. A negative y is raised to 0, and a y
		// past the last row is clamped to letterLength-1.
		int index = (int) (y / itemHeight);
		if (index >= letterLength)
			index = letterLength - 1;

		return index;
	}

	private void changeListener(int selectIndex) {
		if (mOnLetterScrollListener != null) {
			mOnLetterScrollListener.onScroll(this, selectIndex);
		}
	}

	/**
	 * 获取字母索引 Hight
	 */
	private int getTextHeight() {
		// ascent is negative, so negating it and adding descent gives the full line height.
		return (int) (-paint.ascent() + paint.descent());
	}

	/**
	 * 获取字母索引 With
	 */
	private int getTextWith() {
		int ascii = 0;
		int max = 0;
		if (letters != null && letterLength != 0) {
			for (String asciiString : letters) {
				// Keeps the widest measured letter, which onMeasure uses for the width.
				ascii = (int) paint.measureText(asciiString);
				max = max < ascii ? ascii : max;
			}
		}
		return max;
	}

	/**
	 * 设置导航颜色
	 * 
	 * @param color
	 */
	public void setLetterTextColor (int color) {
		paint.setColor(color);
		invalidate();
	}

	/**
	 * 设置导航字母大小
	 * 
	 * @param size
	 *            - 字母大小 px
	 */
	public void setLetterTextSize (float size) {
		paint.setTextSize(size);
		// Only redraws; the width is recomputed only when onMeasure next runs.
		invalidate();
	}

	public void setOnLetterScrollListener(
			OnLetterScrollListener mOnViewScrollListener) {
		this.mOnLetterScrollListener = mOnViewScrollListener;
	}

	/**
	 * 滑动监听对象
	 */
	public interface OnLetterScrollListener {
		/**
		 * selectIndex is a row index into the letters array, 0 to length-1.
		 */
		public void onScroll(LetterScroller view, int selectIndex);

		public void onScrollEnd();
	}

	/**
	 * 设置导航字母
	 * 
	 * @param letters
	 */
	public void setLetters(String[] letters) {
		this.letters = letters;
		// Keeps letterLength in step with the array; its field initializer saw null letters, so it
		// starts at 0.
		this.letterLength = letters.length;
		invalidate();
	}

	/**
	 * 获取导航字母
	 */
	public String[] getLetters() {
		return letters;
	}
}
