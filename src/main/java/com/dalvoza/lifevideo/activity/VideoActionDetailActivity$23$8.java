package com.dalvoza.lifevideo.activity;

import android.media.MediaPlayer;

/**
 * Player error: stops progress updates and resets the player and the controls.
 */
class VideoActionDetailActivity$23$8 implements MediaPlayer.OnErrorListener {
    final VideoActionDetailActivity$23 owner;

    VideoActionDetailActivity$23$8(VideoActionDetailActivity$23 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (this.owner.activity.progressTimer != null) {
            this.owner.activity.progressTimer.cancel();
            this.owner.activity.progressTimer = null;
        }
        this.owner.activity.mainHandler.removeCallbacks(this.owner.activity.progressRunnable);
        this.owner.activity.controlHandler.removeMessages(1);
        this.owner.activity.playButton.setVisibility(0);
        this.owner.activity.playTimeView.setText("00:00");
        // After reset the player must be prepared again before it can play.
        mp.reset();
        this.owner.activity.bufferProgress.setVisibility(8);
        // Returning true marks the error as handled, so MediaPlayer does not call the completion
        // listener, which may send a play-complete report.
        return true;
    }
}
