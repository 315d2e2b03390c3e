/*
 * Gson TypeToken that captures Result<VideoDetail> for parsing the favourite reply in
 * VideoDetailActivity$22$1; it also holds that callback.
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.bean.VideoDetail;

class VideoDetailActivity$22$1$1 extends TypeToken<Result<VideoDetail>> {

	VideoDetailActivity$22$1$1(VideoDetailActivity$22$1 callback) {
		this.callback = callback;
	}

	final VideoDetailActivity$22$1 callback;
}
