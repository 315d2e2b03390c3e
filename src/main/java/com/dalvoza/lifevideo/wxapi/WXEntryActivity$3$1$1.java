package com.dalvoza.lifevideo.wxapi;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class WXEntryActivity$3$1$1 extends RequestCallBack<String> {
    final WXEntryActivity$3$1 loginCallback;

    WXEntryActivity$3$1$1(WXEntryActivity$3$1 loginCallback) {
        super();
        this.loginCallback = loginCallback;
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
