/*
 * Click listener for uncollecting a video. With no saved "userid" it opens LoginActivity;
 * otherwise it sends an uncollect request for the current video id, with VideoDetailActivity$23$1
 * handling the reply.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.util.PrefsUtil;

class VideoDetailActivity$23 implements View.OnClickListener {

	VideoDetailActivity$23(final VideoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A missing or empty "userid" preference sends the user to log in, and no request is made.
		if (TextUtils.isEmpty((String) PrefsUtil.get(
				this.activity, "userid", ""))) {
			this.activity.startActivity(new Intent(
					this.activity, LoginActivity.class));
		} else {
			// Uses activity.videoDetail, so this works only after a detail reply has been stored.
			ApiClient.getInstance().uncollectVideo(
					this.activity.videoDetail.getVideo()
					.getVideoid(),
					new VideoDetailActivity$23$1(this));
		}
	}

	final VideoDetailActivity activity;
}
