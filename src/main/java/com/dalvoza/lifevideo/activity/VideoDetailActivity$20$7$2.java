/*
 * Restarts the video when the review dialog closes. It is attached only when the video was playing
 * as the dialog opened.
 */
package com.dalvoza.lifevideo.activity;

import android.content.DialogInterface;

class VideoDetailActivity$20$7$2
        implements DialogInterface.OnDismissListener {
    final VideoDetailActivity$20$7 outer;

    VideoDetailActivity$20$7$2(VideoDetailActivity$20$7 outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        this.outer.outer.activity.videoView.start();
    }
}
