/*
 * Touch listener on the video area that turns a short tap into a controls toggle. ACTION_DOWN
 * records the start point. On ACTION_UP, a movement beyond touchSlop on either axis cancels the
 * click. A real tap toggles the controls and restarts the 10-second hideRunnable. isClick is then
 * set back to true for the next gesture.
 */
package com.dalvoza.lifevideo.activity;

import android.view.MotionEvent;
import android.view.View;

class VideoDetailActivity$8 implements View.OnTouchListener {
	final VideoDetailActivity activity;
	
	VideoDetailActivity$8(final VideoDetailActivity activity) {
		super();
		this.activity=activity;
	}
	
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		float newX = event.getX();
		float newY = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.activity.startX = newX;
				this.activity.startY = newY;

				this.activity.downX = (int)newX;
				this.activity.downY = (int)newY;

			break;
			case MotionEvent.ACTION_MOVE:
			break;
			case MotionEvent.ACTION_UP:
				// a touch that moved too far is not treated as a click
				if (Math.abs(newX - this.activity.downX) > this.activity.touchSlop
					|| Math.abs(newY - this.activity.downY) > this.activity.touchSlop) {
					this.activity.isClick = false;
				}
				this.activity.startX = 0;
				this.activity.startY = 0;
				this.activity.downX = 0;

				if (this.activity.isClick)
				{
					this.activity.toggleControls();
					this.activity.handler
						.removeCallbacks(this.activity.hideRunnable);
					this.activity.handler
						.postDelayed(this.activity.hideRunnable, 10 * 1000);
				}
				this.activity.isClick = true;
			break;
		}
		// Returning true consumes the gesture, which is what lets the listener receive the
		// ACTION_UP that follows ACTION_DOWN.
		return true;

	}

}
