/*
 * Runs when the video is prepared: it keeps the MediaPlayer on the activity, passes the video size
 * to the view, settles the play-button state and shows the total duration.
 */
package com.dalvoza.lifevideo.activity;

import android.media.MediaPlayer;
import android.view.View;

class VideoDetailActivity$20$10 implements MediaPlayer.OnPreparedListener {

    final VideoDetailActivity$20 detailCallback;

    VideoDetailActivity$20$10(VideoDetailActivity$20 vd20) {
        this.detailCallback = vd20;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        detailCallback.activity.mediaPlayer = mp;
        detailCallback.activity.videoView.setVideoWidth(mp.getVideoWidth());
        detailCallback.activity.videoView.setVideoHeight(mp.getVideoHeight());
        // A pendingAction of 0 is replaced by -1, so the following prepare enters this branch. In
        // this branch, if keepPlaying or pausedForFocus is set, both flags are cleared; otherwise
        // the play button shows and the buffering indicator hides.
        if (VideoDetailActivity.pendingAction != 0) {
            if (detailCallback.activity.keepPlaying || detailCallback.activity.pausedForFocus) {
                detailCallback.activity.keepPlaying = false;
                detailCallback.activity.pausedForFocus = false;
            } else {
                detailCallback.activity.playButton.setVisibility(View.VISIBLE);
                detailCallback.activity.bufferProgress.setVisibility(View.GONE);
            }
        } else {
            VideoDetailActivity.pendingAction = -1;
        }
        // A player prepared after the activity was destroyed is released here.
        if (detailCallback.activity.destroyed) {
            mp.release();
        }
        detailCallback.activity.totalTimeText.setText(detailCallback.activity.formatTime(detailCallback.activity.videoView.getDuration()));
    }
}
