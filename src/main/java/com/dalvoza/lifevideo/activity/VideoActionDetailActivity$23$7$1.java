/*
 * Handles the reply to the play-complete report sent by VideoActionDetailActivity$23$7. It closes
 * the loading dialog, parses Result<PlayComplete>, sets pendingPlay, and then branches on the
 * inner code. Code 1 with questions offers a confirm dialog that leads to the question screen.
 * Codes 101 and 102 post a RefreashVideo event, reload the action detail and show an informational
 * dialog. Any other code shows the server message.
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.bean.PlayComplete;
import com.dalvoza.lifevideo.bean.RefreashVideo;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class VideoActionDetailActivity$23$7$1 extends RequestCallBack<String> {
    final VideoActionDetailActivity$23$7 completionListener;

    VideoActionDetailActivity$23$7$1(VideoActionDetailActivity$23$7 completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // On failure the library's message text is shown directly, not a fixed failure text.
        ColorToast.showLong(msg);
        this.completionListener.owner.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        this.completionListener.owner.loadingDialog.dismiss();
        Result<PlayComplete> result = (Result) new Gson().fromJson(responseInfo.result, new VideoActionDetailActivity$23$7$1$1(this).getType());
        // pendingPlay is set for every parsed reply, whatever its code.
        // VideoActionDetailActivity$23$7.onCompletion skips sending another report while it is
        // true.
        this.completionListener.owner.pendingPlay = true;
        if (((PlayComplete) result.getResult()).getCode() == 1) {
            // Code 1 with an empty question list shows no dialog at all.
            if (((PlayComplete) result.getResult()).getQts().size() != 0) {
                DialogFactory.showConfirmDialog(this.completionListener.owner, "视频播放完成，即将进入答题环节", false, "确认", "", new VideoActionDetailActivity$23$7$1$2(this, result));
            }
        } else if (((PlayComplete) result.getResult()).getCode() == 101) {
            // The event carries the activity's videoId so that other listeners can refresh this
            // video before the detail is reloaded here.
            de.greenrobot.event.EventBus.getDefault().post(new RefreashVideo(this.completionListener.owner.videoId));
            this.completionListener.owner.loadActionDetail();
            DialogFactory.showConfirmDialog(this.completionListener.owner, "本视频已经获取奖励", false, "我知道啦", "", new VideoActionDetailActivity$23$7$1$3(this));
        } else if (((PlayComplete) result.getResult()).getCode() == 102) {
            de.greenrobot.event.EventBus.getDefault().post(new RefreashVideo(this.completionListener.owner.videoId));
            this.completionListener.owner.loadActionDetail();
            DialogFactory.showConfirmDialog(this.completionListener.owner, "答题次数达上限，不能进入答题环节", false, "我知道啦", "", new VideoActionDetailActivity$23$7$1$4(this));
        } else {
            ColorToast.showLong(result.getMsg());
        }
    }

    @Override
    public void onTokenRemove() {
        this.completionListener.owner.loadingDialog.dismiss();
    }
}
