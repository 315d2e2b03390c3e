/*
 * Dismiss listener that starts videoView playback again whenever its dialog closes, however that
 * dismissal came about.
 */
package com.dalvoza.lifevideo.activity;

import android.content.DialogInterface;

class VideoDetailActivity$15 implements android.content.DialogInterface.OnDismissListener {

    VideoDetailActivity$15(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        activity.videoView.start();
    }

    final VideoDetailActivity activity;
}
