/*
 * Handles the reply to a favourite request started by VideoDetailActivity$22. On code "1" both
 * favourite buttons switch to the filled icon and to backClickListener, so the next tap goes to
 * that listener instead. The server's message is toasted whatever the code.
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

class VideoDetailActivity$22$1 extends RequestCallBack<String> {

	VideoDetailActivity$22$1(VideoDetailActivity$22 listener) {
		this.listener = listener;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// On failure only the library's message is shown; the buttons keep their state, so the
		// user can tap again.
		ColorToast.showLong(msg);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		Gson gson = new Gson();
		Type type = new VideoDetailActivity$22$1$1(this).getType();
		Result<VideoDetail> result = gson.fromJson(responseInfo.result,
				type);

		VideoDetail videoDetail = (VideoDetail) result.getResult();
		
		// Only code "1" changes the buttons; any other code leaves the grey icon and the collect
		// listener in place.
		if (videoDetail.getCode().equals("1")) {
			this.listener.activity.favoriteButton
					.setImageResource(R.drawable.icon_shoucang);
			this.listener.activity.favoriteButton
					.setOnClickListener(this.listener.activity.backClickListener);

			this.listener.activity.favoriteFullButton
					.setImageResource(R.drawable.icon_shoucang);
			this.listener.activity.favoriteFullButton
					.setOnClickListener(this.listener.activity.backClickListener);
		} 
					
		// The server's msg is shown for success and for refusal alike.
		ColorToast.showLong(result.getMsg());
	}

	@Override
	public void onTokenRemove() {
	}

	final VideoDetailActivity$22 listener;
}
