/*
 * Does the same as VideoDetailActivity$24: after a review is submitted, it hides dianpingButton
 * and calls reloadVideoDetail on the activity.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

import com.dalvoza.lifevideo.view.ReviewCallback;

class VideoDetailActivity$25 implements ReviewCallback {

	VideoDetailActivity$25(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReviewSubmitted() {
		this.activity.dianpingButton.setVisibility(View.GONE);
		this.activity.reloadVideoDetail();
	}

	final VideoDetailActivity activity;
}
