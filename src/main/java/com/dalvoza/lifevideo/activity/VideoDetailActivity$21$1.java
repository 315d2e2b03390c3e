/*
 * Gson TypeToken that captures Result<VideoDetail> for parsing the reply in
 * VideoDetailActivity$21; it also holds that callback.
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.bean.VideoDetail;

class VideoDetailActivity$21$1 extends TypeToken<Result<VideoDetail>> {

	VideoDetailActivity$21$1(VideoDetailActivity$21 callback) {
		this.callback = callback;
	}

	final VideoDetailActivity$21 callback;
}
