/*
 * Handles the reply to a prize claim. The loading dialog closes on every outcome; a reply that
 * ResponseUtils judges successful opens BannerActivity with the award's name and the url from the
 * reply's result object, while an unsuccessful reply shows the server's message. A failed request
 * shows a fixed toast.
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

class VideoDetailActivity$18$1$2 extends RequestCallBack<String> {

    VideoDetailActivity$18$1$2(VideoDetailActivity$18$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onFailure(HttpException httpexception, String msg) {
        outer.outer.activity.loadingDialog.dismiss();
        ColorToast.showLong("\u9886\u5956\u5931\u8D25\u3002\u8BF7\u91CD\u65B0\u9886\u53D6");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseinfo) {
        outer.outer.activity.loadingDialog.dismiss();
        // Success is decided from the raw body by ResponseUtils before it is parsed here.
        if (ResponseUtils.isSuccess(responseinfo.result)) {
            JSONObject jsonobject = null;
            try {
                jsonobject = new JSONObject(responseinfo.result);
            }
            catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
            // optString returns an empty string for a missing key, so a result object without url
            // opens BannerActivity with an empty url.
            String url = jsonobject.optJSONObject("result").optString("url");
            Intent intent = new Intent(outer.outer.activity, BannerActivity.class);
            // award belongs to the enclosing VideoDetailActivity$18$1 and its name becomes the
            // banner screen's title.
            intent.putExtra("title", outer.award.getName());
            intent.putExtra("url", url);
            outer.outer.activity.startActivity(intent);
        } else {
            ColorToast.showLong(ResponseUtils.getMessage(responseinfo.result));
        }
    }

    @Override
    public void onTokenRemove() {
        outer.outer.activity.loadingDialog.dismiss();
    }

    final VideoDetailActivity$18$1 outer;
}
