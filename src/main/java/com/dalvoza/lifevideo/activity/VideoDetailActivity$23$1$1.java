/*
 * Gson TypeToken that captures Result<VideoDetail> for parsing the uncollect reply in
 * VideoDetailActivity$23$1; it also holds that callback.
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.bean.VideoDetail;

class VideoDetailActivity$23$1$1 extends TypeToken<Result<VideoDetail>> {

	VideoDetailActivity$23$1$1(VideoDetailActivity$23$1 callback) {
		this.callback = callback;
	}

	final VideoDetailActivity$23$1 callback;
}
