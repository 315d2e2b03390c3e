/*
 * Runs after a review is submitted from the page's review button: it hides the review icon (8 is
 * View.GONE) and reloads the action detail.
 */
package com.dalvoza.lifevideo.activity;

import com.dalvoza.lifevideo.view.ReviewCallback;

class VideoActionDetailActivity$23$3$1 implements ReviewCallback {
    final VideoActionDetailActivity$23$3 reviewClickListener;

    VideoActionDetailActivity$23$3$1(VideoActionDetailActivity$23$3 reviewClickListener) {
        this.reviewClickListener = reviewClickListener;
    }

    @Override
    public void onReviewSubmitted() {
        this.reviewClickListener.detailCallback.activity.reviewIcon.setVisibility(8);
        this.reviewClickListener.detailCallback.activity.loadActionDetail();
    }
}
