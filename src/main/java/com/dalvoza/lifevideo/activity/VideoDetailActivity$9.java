package com.dalvoza.lifevideo.activity;

import android.view.View;

class VideoDetailActivity$9 implements Runnable {
	final VideoDetailActivity activity;
	
	VideoDetailActivity$9(final VideoDetailActivity activity) {
		super();
		this.activity=activity;
	}
	
	@Override
	public void run() {
		// This is the auto-hide step: once 10 s pass without another tap, visible controls are
		// hidden, and hidden ones stay hidden.
		if (this.activity.bottomLayout.getVisibility() == View.VISIBLE)
			this.activity.toggleControls();

	}

}
