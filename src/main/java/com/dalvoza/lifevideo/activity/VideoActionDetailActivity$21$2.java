/*
 * Resumes the video when the exit prompt closes for any reason; the click handler paused playback
 * before showing the prompt.
 */
package com.dalvoza.lifevideo.activity;

import android.content.DialogInterface;

class VideoActionDetailActivity$21$2 implements DialogInterface.OnDismissListener {
    final VideoActionDetailActivity$21 clickListener;

    VideoActionDetailActivity$21$2(VideoActionDetailActivity$21 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.clickListener.activity.videoView.start();
    }
}
