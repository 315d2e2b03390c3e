package com.dalvoza.lifevideo.wxapi;

import com.dalvoza.lifevideo.api.ApiClient;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class WXEntryActivity$2 extends RequestCallBack<String> {
    final WXEntryActivity activity;

    WXEntryActivity$2(WXEntryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            String access_token = jsonObject.optString("access_token");
            final String openid = jsonObject.optString("openid");

            ApiClient.getInstance().initRequest("https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token + "&openid=" + openid, new WXEntryActivity$2$1(this, openid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTokenRemove() {
    }
}
