/*
 * After a review is submitted, hides dianpingButton and asks the activity to reloadVideoDetail so
 * the screen shows fresh review data.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

import com.dalvoza.lifevideo.view.ReviewCallback;

class VideoDetailActivity$24 implements ReviewCallback {
	
	VideoDetailActivity$24(VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReviewSubmitted() {
		this.activity.dianpingButton.setVisibility(View.GONE);
		this.activity.reloadVideoDetail();
	}

	final VideoDetailActivity activity;
}
