/*
 * Splits the view's height into 26 equal slots, one per letter A to Z, and maps a touch's y
 * position to one of them. onTouchEvent stores the slot in touchedIndex, which onDraw reads to
 * colour that letter, and calls the listener only when the finger enters a new slot.
 */
package com.dalvoza.lifevideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的字母索引条，手指按到或滑到哪个字母就报告哪个字母。
 */
public class MyLetterListView extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnStringListener letterListener;
	private int touchedIndex = -1;

	public MyLetterListView(Context context) {
		this(context, null);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnTouchingLetterChangedListener(OnStringListener listener) {
		this.letterListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal slot, and its baseline sits half a text size below the slot's
		// middle. For example, a height of 520 gives slots of 20, so a 24 px text puts A's
		// baseline at (20 + 24) / 2 = 22.
		float slot = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == touchedIndex ? Color.parseColor("#3399ff") : Color.rgb(0x66, 0x66, 0x66));
			canvas.drawText(LETTERS[i], getWidth() / 2f, slot * i + (slot + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Uses the same slot math as onDraw: y 110 on a 520-high view gives 110 / 520 * 26 = 5.5,
		// truncated to 5, the letter F. Drags above or below the view give indexes outside 0..25
		// and change nothing.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Resetting to -1 makes the next touch report its letter again, even if it is the same
			// one.
			touchedIndex = -1;
			setBackgroundColor(Color.TRANSPARENT);
		} else if (index != touchedIndex && index >= 0 && index < LETTERS.length) {
			touchedIndex = index;
			setBackgroundColor(Color.argb(0x33, 0, 0, 0));
			if (letterListener != null) {
				letterListener.onString(LETTERS[index]);
			}
		}
		invalidate();
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
