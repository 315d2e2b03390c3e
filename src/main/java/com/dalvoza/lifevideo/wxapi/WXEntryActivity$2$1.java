package com.dalvoza.lifevideo.wxapi;

import android.text.TextUtils;

import com.dalvoza.lifevideo.application.DeliveryApplication;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class WXEntryActivity$2$1 extends RequestCallBack<String> {
    final WXEntryActivity$2 tokenCallback;
    final String openId;

    WXEntryActivity$2$1(WXEntryActivity$2 tokenCallback, String s) {
        super();
        this.tokenCallback = tokenCallback;
        this.openId = s;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            String unionid = jsonObject.optString("unionid");
            String nickname = jsonObject.optString("nickname");
            String headimgurl = jsonObject.optString("headimgurl");

            String tempUserId = (String) PrefsUtil.get(DeliveryApplication.getInstance(), "tempuserid", "");

            if (!TextUtils.isEmpty(tempUserId)) {
                this.tokenCallback.activity.loadAvatarThenLogin(tempUserId, this.openId, unionid, nickname, headimgurl);
            } else {
                this.tokenCallback.activity.loadAvatarThenLogin(null, this.openId, unionid, nickname, headimgurl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTokenRemove() {
    }
}
