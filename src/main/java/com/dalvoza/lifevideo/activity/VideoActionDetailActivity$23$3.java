/*
 * Review button handler. Users without a stored user id are sent to LoginActivity. Others get a
 * review dialog for the detail's video, which refreshes the page after a review.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.view.ReviewDialog;

class VideoActionDetailActivity$23$3 implements View.OnClickListener {
    final VideoActionDetailActivity$23 detailCallback;

    VideoActionDetailActivity$23$3(VideoActionDetailActivity$23 detailCallback) {
        this.detailCallback = detailCallback;
    }

    @Override
    public void onClick(View view) {
        // An empty or missing userid preference counts as logged out, and in that case the dialog
        // is not created.
        if (TextUtils.isEmpty((String) PrefsUtil.get(this.detailCallback.activity, "userid", ""))) {
            this.detailCallback.activity.startActivity(new Intent(this.detailCallback.activity, LoginActivity.class));
            return;
        }
        ReviewDialog reviewDialog = new ReviewDialog(this.detailCallback.activity, this.detailCallback.activity.activityDetail.getVideo().getVideoid());
        reviewDialog.setReviewListener(new VideoActionDetailActivity$23$3$1(this));
        // Playback is paused only if it is running, and only then is the resume listener added, so
        // closing the dialog restores the video's earlier state.
        if (this.detailCallback.activity.videoView.isPlaying()) {
            this.detailCallback.activity.videoView.pause();
            reviewDialog.setOnDismissListener(new VideoActionDetailActivity$23$3$2(this));
        }
        reviewDialog.show();
    }
}
