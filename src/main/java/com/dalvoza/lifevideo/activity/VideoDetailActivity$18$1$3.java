/*
 * Review callback that, once a review is submitted, hides the activity's dianpingButton and
 * reloads the video detail through reloadVideoDetail.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;
import com.dalvoza.lifevideo.view.ReviewCallback;

class VideoDetailActivity$18$1$3 implements ReviewCallback {

    VideoDetailActivity$18$1$3(VideoDetailActivity$18$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onReviewSubmitted() {
        outer.outer.activity.dianpingButton.setVisibility(View.GONE);
        outer.outer.activity.reloadVideoDetail();
    }

    final VideoDetailActivity$18$1 outer;
}
