/*
 * Handles the server reply to a share request whose popup later anchors to shareButton. A
 * successful reply is parsed as Result<ShareUrl>, and code 1 starts loading the share icon with
 * VideoDetailActivity$20$9$1$2. Any other code shows the server message, and an HTTP failure shows
 * a fixed retry message. The reply paths that end the flow each close the loading dialog.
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

class VideoDetailActivity$20$9$1
        extends RequestCallBack<String> {
    final VideoDetailActivity$20$9 outer;

    VideoDetailActivity$20$9$1(VideoDetailActivity$20$9 outer) {
        this.outer = outer;
    }

    @Override
    public void onFailure(HttpException error, String msg)
    {
        // The loading dialog is dismissed on this path.
        this.outer.outer.activity.loadingDialog.dismiss();
        // The failure text is fixed and ignores the msg from the HTTP layer.
        ColorToast.showLong("分享失败,请重试");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        // The type token keeps the generic type so the inner result is built as ShareUrl.
        Result result = (Result)new Gson().fromJson(responseInfo.result, new VideoDetailActivity$20$9$1$1(this).getType());

        // Only code 1 goes on. For example, code 0 closes the dialog and shows Result's msg, not a
        // field of ShareUrl.
        if (((ShareUrl)result.getResult()).getCode() != 1)
        {
            this.outer.outer.activity.loadingDialog.dismiss();
            ColorToast.showLong(result.getMsg());
            return;
        }
        String url = ((ShareUrl)result.getResult()).getUrl();
        String icon = ((ShareUrl)result.getResult()).getIcon();
        // The image loads asynchronously, and the loading dialog stays up until the listener
        // closes it.
        ImageLoader.getInstance().loadImage(icon, new VideoDetailActivity$20$9$1$2(this, url));
    }

    @Override
    public void onTokenRemove()
    {
        // Closes the dialog with no message.
        this.outer.outer.activity.loadingDialog.dismiss();
    }
}
