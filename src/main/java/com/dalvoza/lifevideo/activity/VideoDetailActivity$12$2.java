/*
 * Dismiss listener for the exit prompt: whenever that dialog closes, playback on the activity's
 * videoView starts again, undoing the pause made before it opened.
 */
package com.dalvoza.lifevideo.activity;

import android.content.DialogInterface;

class VideoDetailActivity$12$2 implements android.content.DialogInterface.OnDismissListener {

    VideoDetailActivity$12$2(VideoDetailActivity$12 outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        outer.activity.videoView.start();
    }

    final VideoDetailActivity$12 outer;
}
