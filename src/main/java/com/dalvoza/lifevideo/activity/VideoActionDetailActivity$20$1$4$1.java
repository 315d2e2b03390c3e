/*
 * Runs after a review is submitted from the review dialog that follows a successful claim. It
 * hides the activity's review icon and reloads the action detail, so the page shows the new
 * review.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;
import com.dalvoza.lifevideo.view.ReviewCallback;

class VideoActionDetailActivity$20$1$4$1 implements ReviewCallback {
    final VideoActionDetailActivity$20$1$4 dialogCallback;

    VideoActionDetailActivity$20$1$4$1(VideoActionDetailActivity$20$1$4 dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onReviewSubmitted() {
        this.dialogCallback.callback.locationListener.activity.reviewIcon.setVisibility(View.GONE);
        this.dialogCallback.callback.locationListener.activity.loadActionDetail();
    }
}
