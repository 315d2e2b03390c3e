/*
 * After a review is submitted, hides dianpingButton and asks the activity to reload the video
 * detail.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

import com.dalvoza.lifevideo.view.ReviewCallback;

class VideoDetailActivity$20$7$1
        implements ReviewCallback {
    final VideoDetailActivity$20$7 outer;

    VideoDetailActivity$20$7$1(VideoDetailActivity$20$7 outer) {
        this.outer = outer;
    }

    @Override
    public void onReviewSubmitted()
    {
        this.outer.outer.activity.dianpingButton.setVisibility(View.GONE);
        this.outer.outer.activity.reloadVideoDetail();
    }
}
