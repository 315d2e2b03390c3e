/*
 * Handles the reply to an uncollect request started by VideoDetailActivity$23. It mirrors the
 * favourite reply handler, but on success it restores the grey icon and collectClickListener on
 * both favourite buttons. The server's message is toasted after either outcome.
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.bean.VideoDetail;
import com.dalvoza.lifevideo.util.ColorToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;

class VideoDetailActivity$23$1 extends RequestCallBack<String> {

	VideoDetailActivity$23$1(VideoDetailActivity$23 listener) {
		this.listener = listener;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// On failure only the library's message is toasted; the buttons are unchanged.
		ColorToast.showLong(msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Gson gson = new Gson();
		Type type = new VideoDetailActivity$23$1$1(this).getType();
		Result<VideoDetail> result = gson.fromJson(responseInfo.result,
				type);

		// The code is read from the nested VideoDetail, not from the outer Result.
		VideoDetail videoDetail = (VideoDetail) result.getResult();

		// On code "1" both buttons get the grey icon and collectClickListener, so the next click
		// collects again.
		if (videoDetail.getCode().equals("1")) {
			this.listener.activity.favoriteButton
			.setImageResource(R.drawable.icon_shoucang_gery);
			this.listener.activity.favoriteButton
			.setOnClickListener(this.listener.activity.collectClickListener);

			this.listener.activity.favoriteFullButton
			.setImageResource(R.drawable.icon_shoucang_gery);
			this.listener.activity.favoriteFullButton
			.setOnClickListener(this.listener.activity.collectClickListener);
		} 

		// The server's msg is shown whether or not the code was "1".
		ColorToast.showLong(result.getMsg());
	}

	@Override
	public void onTokenRemove() {
	}

	final VideoDetailActivity$23 listener;
}
