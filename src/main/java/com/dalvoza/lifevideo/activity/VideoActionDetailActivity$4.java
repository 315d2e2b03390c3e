/*
 * After a review is submitted, hides the activity's review icon and calls loadActionDetail so the
 * detail is fetched again.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

import com.dalvoza.lifevideo.view.ReviewCallback;

class VideoActionDetailActivity$4 implements ReviewCallback {
    final VideoActionDetailActivity activity;

    VideoActionDetailActivity$4(VideoActionDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public void onReviewSubmitted() {

        activity.reviewIcon.setVisibility(View.GONE);
        activity.loadActionDetail();

    }
}
