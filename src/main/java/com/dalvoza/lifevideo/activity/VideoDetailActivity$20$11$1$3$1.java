/*
 * Callback for the abandon-play request. All three handlers are empty, so success, failure and
 * token removal each pass without a toast, dialog or state change.
 */
package com.dalvoza.lifevideo.activity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class VideoDetailActivity$20$11$1$3$1 extends RequestCallBack<String> {
    final VideoDetailActivity$20$11$1$3 cancelListener;

    VideoDetailActivity$20$11$1$3$1(VideoDetailActivity$20$11$1$3 vd201111) {
        this.cancelListener = vd201111;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

    }

    @Override
    public void onTokenRemove() {

    }
}
