/*
 * Handles the server reply to the share request started by VideoActionDetailActivity$23$5. On
 * success it parses the JSON into Result<ShareUrl>. If the inner code is 1, it passes the share
 * URL to an image listener that fetches the icon; otherwise it shows the server message. Failure
 * and token removal also close the loading dialog. For code 1 the dialog stays open until the
 * image listener reports.
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.bean.ShareUrl;
import com.dalvoza.lifevideo.util.ColorToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

class VideoActionDetailActivity$23$5$1 extends RequestCallBack<String> {
    final VideoActionDetailActivity$23$5 clickListener;

    VideoActionDetailActivity$23$5$1(VideoActionDetailActivity$23$5 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        this.clickListener.owner.activity.loadingDialog.dismiss();
        ColorToast.showLong("分享失败,请重试");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so Gson fills a
        // ShareUrl instead of a plain map.
        Result<ShareUrl> result = (Result) new Gson().fromJson(responseInfo.result, new VideoActionDetailActivity$23$5$1$1(this).getType());
        // If the server returns a code other than 1, the loading dialog is dismissed.
        if (((ShareUrl) result.getResult()).getCode() != 1) {
            this.clickListener.owner.activity.loadingDialog.dismiss();
            ColorToast.showLong(result.getMsg());
            return;
        }
        String url = ((ShareUrl) result.getResult()).getUrl();
        // The icon loads asynchronously, so the dialog and the popup are left to
        // VideoActionDetailActivity$23$5$1$2.
        ImageLoader.getInstance().loadImage(((ShareUrl) result.getResult()).getIcon(), new VideoActionDetailActivity$23$5$1$2(this, url));
    }

    @Override
    public void onTokenRemove() {
        this.clickListener.owner.activity.loadingDialog.dismiss();
    }
}
