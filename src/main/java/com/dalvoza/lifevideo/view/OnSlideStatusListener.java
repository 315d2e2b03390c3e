/*
 * Callback that receives a SlideDetailsLayout status value when it changes.
 */
package com.dalvoza.lifevideo.view;

public interface OnSlideStatusListener {
	void onStatusChanged(SlideDetailsLayout.Status status);
}
