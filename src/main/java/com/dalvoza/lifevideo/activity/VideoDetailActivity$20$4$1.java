/*
 * Restarts the video when the product dialog closes. It is attached only when the video was
 * playing as the dialog opened.
 */
package com.dalvoza.lifevideo.activity;

import android.content.DialogInterface;

class VideoDetailActivity$20$4$1
        implements DialogInterface.OnDismissListener {
    final VideoDetailActivity$20$4 outer;

    VideoDetailActivity$20$4$1(VideoDetailActivity$20$4 outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        this.outer.outer.activity.videoView.start();
    }
}
