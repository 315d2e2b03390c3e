/*
 * Runs when the video is prepared. It stores the MediaPlayer on the activity, passes the video's
 * width and height to the video view, sets play-button and buffer visibility from the static
 * resumeState and two activity flags, and shows the total duration. A prepare that arrives after
 * the activity is destroyed releases the player.
 */
package com.dalvoza.lifevideo.activity;

import android.media.MediaPlayer;

class VideoActionDetailActivity$23$6 implements MediaPlayer.OnPreparedListener {
    final VideoActionDetailActivity$23 owner;

    VideoActionDetailActivity$23$6(VideoActionDetailActivity$23 owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.owner.activity.mediaPlayer = mp;
        this.owner.activity.videoView.setVideoWidth(mp.getVideoWidth());
        this.owner.activity.videoView.setVideoHeight(mp.getVideoHeight());
        // A resumeState of 0 becomes -1, so later prepares take this branch.
        if (VideoActionDetailActivity.resumeState != 0) {
            // If playback was started or paused by the activity, both flags are cleared. Otherwise
            // the play button is made visible and the buffer progress is hidden.
            if (this.owner.activity.playStarted || this.owner.activity.pausedByActivity) {
                this.owner.activity.playStarted = false;
                this.owner.activity.pausedByActivity = false;
            } else {
                this.owner.activity.playButton.setVisibility(0);
                this.owner.activity.bufferProgress.setVisibility(8);
            }
        } else {
            VideoActionDetailActivity.resumeState = -1;
        }
        if (this.owner.activity.destroyed) {
            mp.release();
        }
        this.owner.activity.totalTimeView.setText(this.owner.activity.formatTime(this.owner.activity.videoView.getDuration()));
    }
}
