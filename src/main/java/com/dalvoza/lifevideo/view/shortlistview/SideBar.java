/*
 * A vertical strip that draws the 27 index letters in equal-height slots and turns touches into
 * letter selections. Each touch maps y to a slot. On entering a new valid slot, it notifies the
 * listener, shows the letter in an optional overlay TextView, and stores selectedIndex, which
 * onDraw uses to highlight that letter. Releasing clears the background, resets the selection and
 * hides the overlay.
 */
package com.dalvoza.lifevideo.view.shortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvoza.lifevideo.util.DensityUtils2;

public class SideBar extends View {

	private Paint paint;
	private OnLetterChangedListener letterListener;
	private TextView overlayTextView;
	public static String[] indexLetters = new String[] { "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private int selectedIndex = -1;
	
	private Context context;

	public SideBar(Context context) {
		super(context);
		paint = new Paint();
		this.context = context;
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		this.context = context;
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		this.context = context;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelectedIndex = selectedIndex;
		final OnLetterChangedListener listener = letterListener;
		// With a height of 540, y=100 gives 100/540*27 = 5.0, which is slot 5 ("F"). The cast
		// truncates toward zero, so y=-10 still gives 0. Indexes below 0 or at 27 and above are
		// ignored below.
		final int selectedIndex = (int) (y / getHeight() * indexLetters.length);
		switch (action) {
		// Only ACTION_UP resets the bar. Down, move and cancel all take the default branch.
		case MotionEvent.ACTION_UP:
			setBackgroundDrawable(new ColorDrawable(0x00000000));
			this.selectedIndex = -1;
			invalidate();
			if (overlayTextView != null) {
				overlayTextView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			setBackgroundColor(Color.argb(0x33, 0, 0, 0));
			// Reacting only when the slot changes keeps the listener from firing on every move
			// inside one letter.
			if (oldSelectedIndex != selectedIndex) {
				if (selectedIndex >= 0 && selectedIndex < indexLetters.length) {
					if (listener != null) {
						listener.onLetterChanged(indexLetters[selectedIndex]);
					}
					if (overlayTextView != null) {
						overlayTextView.setText(indexLetters[selectedIndex]);
						overlayTextView.setVisibility(View.VISIBLE);
					}
					this.selectedIndex = selectedIndex;
					invalidate();
				}
			}
			break;
		}
		// Consuming every event keeps later moves and the final ACTION_UP coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int height = getHeight();
		final int width = getWidth();
		// Integer division: a height of 540 gives 20 px per slot, and any remainder is left unused
		// at the bottom.
		final int singleHeight = height / indexLetters.length;

		for (int i = 0; i < indexLetters.length; i++) {
			paint.setColor(Color.rgb(33, 65, 98));
			paint.setAntiAlias(true);
			paint.setTextSize(DensityUtils2.toPixels(context, 12.0F));
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
			}
			final float posX = width / 2 - paint.measureText(indexLetters[i])
					/ 2;
			// The baseline sits at the bottom of slot i, so letter 0 is drawn at y=20 when slots
			// are 20 px tall.
			final float posY = singleHeight * i + singleHeight;
			canvas.drawText(indexLetters[i], posX, posY, paint);
			// The reset drops the highlight color and fake bold so that they do not carry over to
			// the next letter.
			paint.reset();
		}

	}

	public void setOnTouchingLetterChangedListener(
			OnLetterChangedListener onLetterChangedListener) {
		this.letterListener = onLetterChangedListener;
	}

	/**
	 * The overlay is optional. When it is null, only the listener reports letters.
	 */
	public void setTextView(TextView view) {
		this.overlayTextView = view;
	}
}
