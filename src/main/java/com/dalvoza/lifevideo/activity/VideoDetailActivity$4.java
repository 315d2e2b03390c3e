/*
 * Main-thread handler for VideoDetailActivity. Message 1 refreshes the playback progress and
 * message 2 toggles the controls.
 */
package com.dalvoza.lifevideo.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class VideoDetailActivity$4 extends Handler {
	final VideoDetailActivity activity;
	
	VideoDetailActivity$4(final VideoDetailActivity activity) {
		super();
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
				// Progress updates only after playback has moved past 0. The seek bar shows the
				// position in milliseconds against the duration as its maximum. The position is
				// kept in the play record, which is written to the database only when userId is
				// not empty.
				if (this.activity.videoView
					.getCurrentPosition() > 0) {
					this.activity.currentTimeText
						.setText(this.activity.formatTime(this.activity.videoView
							.getCurrentPosition()));
					this.activity.seekBar
						.setProgress(this.activity.videoView
							.getCurrentPosition());
					this.activity.seekBar
						.setMax(this.activity.videoView
							.getDuration());
					
					this.activity.playRecord
						.setLastplaytime(this.activity.videoView
							.getCurrentPosition());
					try {
						if (!TextUtils.isEmpty(this.activity.userId))
							this.activity.db
								.update(this.activity.playRecord, "lastplaytime");
					} catch (Exception e) {
						// saving the play position is best effort
					}
					// Within the last 100 ms of the video, the time label is reset to 00:00.
					if (this.activity.videoView
						.getCurrentPosition() > this.activity.videoView
						.getDuration() - 100)
						this.activity.currentTimeText
							.setText("00:00");
				}
			break;
			case 2:
				this.activity.toggleControls();
			break;
		}
	}

}
