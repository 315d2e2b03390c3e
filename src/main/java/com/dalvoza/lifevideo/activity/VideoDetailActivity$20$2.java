package com.dalvoza.lifevideo.activity;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Error listener: stops progress updates and shows the play button so the user can retry.
 */
class VideoDetailActivity$20$2
        implements MediaPlayer.OnErrorListener {
    final VideoDetailActivity$20 outer;

    VideoDetailActivity$20$2(VideoDetailActivity$20 outer) {
        this.outer = outer;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra)
    {
        if (this.outer.activity.progressTimer != null)
        {
            this.outer.activity.progressTimer.cancel();
            this.outer.activity.progressTimer = null;
        }
        this.outer.activity.hideHandler.removeCallbacks(this.outer.activity.progressUpdater);
        this.outer.activity.hideHandler.removeMessages(1);
        this.outer.activity.playButton.setVisibility(View.VISIBLE);
        this.outer.activity.playTimeText.setText("00:00");
        // reset() returns the player to its idle state, so it must be prepared again before the
        // next start.
        player.reset();
        this.outer.activity.bufferProgress.setVisibility(View.GONE);
        // Returning true marks the error as handled, so the platform does not also call the
        // completion listener, which may report the play as complete.
        return true;
    }
}
