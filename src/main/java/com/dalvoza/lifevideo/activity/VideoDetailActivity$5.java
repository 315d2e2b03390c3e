/*
 * Timer task that hands each tick to the activity's handler as message 1, so the progress update
 * runs on the handler's thread.
 */
package com.dalvoza.lifevideo.activity;

import java.util.TimerTask;

class VideoDetailActivity$5 extends TimerTask {
	final VideoDetailActivity activity;
	
	VideoDetailActivity$5(final VideoDetailActivity activity) {
		super();
		this.activity=activity;
	}
	
	@Override
	public void run() {
		this.activity.handler
			.sendEmptyMessage(1);

	}

}
