package com.dalvoza.lifevideo.activity;

class VideoDetailActivity$9 implements Runnable {
	final VideoDetailActivity activity;
	
	VideoDetailActivity$9(final VideoDetailActivity activity) {
		super();
		this.activity=activity;
	}
	
	@Override
	public void run() {
		// This is the auto-hide step, which toggles the controls once 10 s pass without another
		// tap.
		this.activity.toggleControls();

	}

}
