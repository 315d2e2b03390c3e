/*
 * A LinearLayout that reports height changes to an OnWheelScrollListener: every resize after the
 * first layout goes to onScrolled, and height changes of more than 100px report their size as
 * well.
 */
package com.dalvoza.lifevideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SoftKeyBoardSatusView extends LinearLayout {
	private final int keyboardThreshold = 100;
	OnWheelScrollListener listener;

	public SoftKeyBoardSatusView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The first layout, with an old size of zero, is skipped so it is not mistaken for a
		// change.
		if ((0 != oldw) && (0 != oldh)) {
			if (null != listener) {
				listener.onScrolled(w, h, oldw, oldh);
				if (0 != oldw) {
					int diff = h - oldh;
					// For example, a height change from 1800 to 1000 gives a diff of -800 and
					// calls onScrollStateChanged(800), while growing back calls onPageChosen(800).
					// Changes of 100px or less call neither.
					if (diff < -keyboardThreshold) {
						listener.onScrollStateChanged(Math.abs(diff));
					}
				}
				if (0 != oldw) {
					int diff = h - oldh;
					if (diff > keyboardThreshold) {
						listener.onPageChosen(Math.abs(diff));

					}
				}
			}
		}

	}

	public void setSoftKeyBoardListener(OnWheelScrollListener listener) {
		this.listener = listener;
	}

}
