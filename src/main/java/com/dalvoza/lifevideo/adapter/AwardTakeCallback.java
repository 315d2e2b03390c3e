/*
 * Handles the reply to the claim-url request made by AwardTakeClickListener. Every outcome first
 * dismisses the loading dialog that the listener showed, so the adapter's context must be a
 * BaseActivity. On success it reads result.url and opens BannerActivity, titled with the name of
 * the award at the listener's position. Otherwise it shows a long toast: the server's message on a
 * rejected reply, or a fixed retry message on an HTTP failure.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Intent;

import com.dalvoza.lifevideo.activity.BannerActivity;
import com.dalvoza.lifevideo.activity.BaseActivity;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class AwardTakeCallback extends RequestCallBack<String> {
    final AwardTakeClickListener clickListener;

    AwardTakeCallback(AwardTakeClickListener awardTakeClickListener) {
        super();
        clickListener = awardTakeClickListener;
    }

    @Override
    public void onFailure(HttpException exception, String msg) {
        ((BaseActivity) clickListener.adapter.context).loadingDialog.dismiss();
        ColorToast.showLong("领奖失败。请重新领取");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        ((BaseActivity) clickListener.adapter.context).loadingDialog.dismiss();
        // ResponseUtils judges success from the raw body; the body is parsed again below to reach
        // the url.
        boolean isSuccess = ResponseUtils.isSuccess(responseInfo.result);
        if (isSuccess) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responseInfo.result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = jsonObject.optJSONObject("result").optString("url");
            Intent intent = new Intent(clickListener.adapter.context,
                    BannerActivity.class);
            // The position comes from the listener, so the title is read from whatever award
            // occupies that slot when the reply arrives.
            intent.putExtra("title", clickListener.adapter.awards.get(clickListener.position)
                    .getAward().getName());
            intent.putExtra("url", url);
            clickListener.adapter.context.startActivity(intent);
            return;
        }
        ColorToast.showLong(ResponseUtils.getMessage(responseInfo.result));
    }

    @Override
    public void onTokenRemove() {
        ((BaseActivity) clickListener.adapter.context).loadingDialog.dismiss();
    }
}
