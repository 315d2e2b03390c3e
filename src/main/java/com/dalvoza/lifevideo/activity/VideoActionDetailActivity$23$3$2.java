/*
 * Restarts the video when the review dialog closes. It is attached only when the click paused a
 * playing video, so a stopped video stays stopped.
 */
package com.dalvoza.lifevideo.activity;

import android.content.DialogInterface;

class VideoActionDetailActivity$23$3$2 implements DialogInterface.OnDismissListener {
    final VideoActionDetailActivity$23$3 reviewClickListener;

    VideoActionDetailActivity$23$3$2(VideoActionDetailActivity$23$3 reviewClickListener) {
        this.reviewClickListener = reviewClickListener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.reviewClickListener.detailCallback.activity.videoView.start();
    }
}
