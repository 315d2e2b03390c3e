/*
 * Handler, bound to the looper of the thread that creates it, that applies player updates posted
 * as messages. Message 1 refreshes the time label, seek bar and saved play position from the video
 * view, and message 2 toggles the controls. The activity's timer task posts message 1.
 */
package com.dalvoza.lifevideo.activity;

import android.os.Handler;
import android.os.Message;

class VideoActionDetailActivity$7 extends Handler {
    final VideoActionDetailActivity activity;

    VideoActionDetailActivity$7(VideoActionDetailActivity detailActivity) {
        super();
        activity = detailActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // Skips the update while the position is 0, for example before playback starts.
                if (activity.videoView.getCurrentPosition() > 0) {
                    activity.playTimeView.setText(VideoActionDetailActivity.access$7000(activity, activity.videoView.getCurrentPosition()));
                    activity.playSeekBar.setProgress(activity.videoView.getCurrentPosition());
                    activity.playSeekBar.setMax(activity.videoView.getDuration());
                    activity.playCache.setLastplaytime(activity.videoView.getCurrentPosition());
                    try {
                        if (!activity.localOnly) {
                            // Only the lastplaytime column is written, and only when localOnly is
                            // false; a failure is ignored so later ticks still run.
                            activity.dbUtils.update(activity.playCache, "lastplaytime");
                        }
                    } catch (Exception ex) {
                    }

                    // Within the last 100 ms the label resets; for example, position 59950 of
                    // duration 60000 shows 00:00.
                    if (activity.videoView.getCurrentPosition() > activity.videoView.getDuration() - 100) {
                        activity.playTimeView.setText("00:00");
                    }
                }
                break;
            case 2:
                activity.toggleControls();
                break;

        }
    }
}
