/*
 * Shows the product dialog for the current video's product and pauses playback while the dialog is
 * open.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

import com.dalvoza.lifevideo.view.ProductDialog;

class VideoDetailActivity$20$4
        implements View.OnClickListener {
    final VideoDetailActivity$20 outer;

    VideoDetailActivity$20$4(VideoDetailActivity$20 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view)
    {
        ProductDialog productDialog = new ProductDialog(this.outer.activity, this.outer.activity.videoDetail.getProduct());
        // The dismiss listener is added only when the video was playing, so a video that was
        // already paused stays paused after the dialog closes.
        if (this.outer.activity.videoView.isPlaying())
        {
            this.outer.activity.videoView.pause();
            productDialog.setOnDismissListener(new VideoDetailActivity$20$4$1(this));
        }
        productDialog.show();
    }
}
