/*
 * Callbacks for scroll state, scroll distance with velocity, and chosen item.
 */
package com.dalvoza.lifevideo.view;

public interface OnWheelScrollListener {
	void onScrollStateChanged(int state);

	void onScrolled(int distanceX, int distanceY, int velocityX, int velocityY);

	void onPageChosen(int item);
}
