/*
 * Timer task that posts an empty message 1 to the activity's controlHandler, so each tick's
 * progress update runs on that handler's thread.
 */
package com.dalvoza.lifevideo.activity;

import java.util.TimerTask;

class VideoActionDetailActivity$8 extends TimerTask {
    final VideoActionDetailActivity activity;

    VideoActionDetailActivity$8(VideoActionDetailActivity detailActivity) {
        super();
        activity = detailActivity;
    }

    @Override
    public void run() {
        activity.controlHandler.sendEmptyMessage(1);
    }
}
