/*
 * Handles the follow-up request that fetches a URL award after a successful claim. On success it
 * opens BannerActivity with the returned url and the goods name as the title; otherwise it toasts
 * the server's error text. Every outcome first closes the activity's loading dialog, which the
 * claim callback showed again before sending this request.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;

import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class VideoActionDetailActivity$20$1$2 extends RequestCallBack<String> {
    final VideoActionDetailActivity$20$1 callback;

    VideoActionDetailActivity$20$1$2(VideoActionDetailActivity$20$1 callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(HttpException e, String str) {
        this.callback.locationListener.activity.loadingDialog.dismiss();
        ColorToast.showLong("领奖失败。请重新领取");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        JSONObject jsonObject = null;
        this.callback.locationListener.activity.loadingDialog.dismiss();
        // ResponseUtils decides success from the raw body, and only then is the body parsed.
        if (ResponseUtils.isSuccess(responseInfo.result)) {
            try {
                jsonObject = new JSONObject(responseInfo.result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The url is read from the nested result object of the response body.
            String url = jsonObject.optJSONObject("result").optString("url");
            Intent intent = new Intent(this.callback.locationListener.activity, BannerActivity.class);
            intent.putExtra("title", this.callback.locationListener.goods.getName());
            intent.putExtra("url", url);
            this.callback.locationListener.activity.startActivity(intent);
            return;
        }
        ColorToast.showLong(ResponseUtils.getErrorMessage(responseInfo.result));
    }

    @Override
    public void onTokenRemove() {
        // A removed token only ends the loading state and shows no message.
        this.callback.locationListener.activity.loadingDialog.dismiss();
    }
}
