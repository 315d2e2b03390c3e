package com.dalvoza.lifevideo.wxapi;

import android.graphics.Bitmap;
import android.view.View;

import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.util.BitmapUtils2;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class WXEntryActivity$3 implements ImageLoadingListener {
    final WXEntryActivity activity;
    final String tempUserId;
    final String openId;
    final String unionId;
    final String nickname;

    WXEntryActivity$3(WXEntryActivity activity, String s, String s1, String s2, String s3) {
        this.activity = activity;
        this.tempUserId = s;
        this.openId = s1;
        this.unionId = s2;
        this.nickname = s3;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        ApiClient.getInstance().wechatLogin(this.tempUserId, this.openId, this.unionId, this.nickname, null, new WXEntryActivity$3$1(this));
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        String path = BitmapUtils2.saveBitmap(null, loadedImage, null);
        ApiClient.getInstance().wechatLogin(this.tempUserId, this.openId, this.unionId, this.nickname, path, new WXEntryActivity$3$1(this));
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ApiClient.getInstance().wechatLogin(this.tempUserId, this.openId, this.unionId, this.nickname, null, new WXEntryActivity$3$1(this));
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
