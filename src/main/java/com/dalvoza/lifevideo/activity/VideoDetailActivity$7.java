/*
 * Repeating buffering check for VideoDetailActivity. While timer is set, it posts itself again on
 * bufferHandler every second and compares the video position with the one from the previous tick.
 * If the position has not moved during playback, the loading bar is shown. Once the video is
 * playing, the cover image is hidden.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

class VideoDetailActivity$7 implements Runnable {
	final VideoDetailActivity activity;
	
	VideoDetailActivity$7(final VideoDetailActivity activity) {
		super();
		this.activity=activity;
	}
	
	@Override
	public void run() {
		// When timer is null the runnable stops posting itself, which ends the loop.
		if (this.activity.timer != null) {
			this.activity.bufferHandler
				.postDelayed(this.activity.bufferRunnable, 1000);
			int newPosition = this.activity.videoView
				.getCurrentPosition();
			// a position that does not move while playing means the video is buffering
			if (this.activity.lastPosition == newPosition
				&& this.activity.videoView
					.isPlaying()) {
				this.activity.loadingBar
					.setVisibility(View.VISIBLE);
			} else {
				this.activity.loadingBar
					.setVisibility(View.GONE);
			}
			if (this.activity.videoView
				.isPlaying())
				this.activity.bufferHandler
					.post(new Runnable() {
				@Override
				public void run() {
					activity.coverView
						.setVisibility(View.GONE);
				}
			});
			this.activity.lastPosition = newPosition;
		}
	}

}
