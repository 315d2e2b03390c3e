/*
 * String request callback whose failure, success and token-removal handlers are all empty, so the
 * reply is received and dropped without any change to the activity or its UI.
 */
package com.dalvoza.lifevideo.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class VideoDetailActivity$11 extends RequestCallBack<String> {

    VideoDetailActivity$11(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException httpexception, String s) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseinfo) {
    }

    @Override
    public void onTokenRemove() {
    }

    final VideoDetailActivity activity;
}
