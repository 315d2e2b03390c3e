/*
 * Handles the server reply when video playback completes. It dismisses the loading dialog, parses
 * a Result<PlayComplete> and sets wasPlaying on the activity before branching on the code. Code 1
 * with questions asks the user to start answering. Codes 101 and 102 refresh the video and show an
 * info prompt, and other codes toast the server message.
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

import de.greenrobot.event.EventBus;

class VideoDetailActivity$20$11$1 extends RequestCallBack<String> {
    final VideoDetailActivity$20$11 completeListener;

    VideoDetailActivity$20$11$1(VideoDetailActivity$20$11 vd201111) {
        this.completeListener = vd201111;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // Failure toasts the library's message before hiding the loading dialog; token removal
        // only hides it.
        ColorToast.showLong(msg);
        completeListener.detailCallback.activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        completeListener.detailCallback.activity.loadingDialog.dismiss();
        Gson gson = new Gson();
        Result<PlayComplete> result = gson.fromJson(responseInfo.result, new VideoDetailActivity$20$11$1$1(this).getType());
        completeListener.detailCallback.activity.wasPlaying = true;
        if (result.getResult().getCode() == 1) {
            // An empty question list ends here silently, which guarantees that
            // VideoDetailActivity$20$11$1$2 can read question 0.
            if (result.getResult().getQts().size() == 0) {
                return;
            }
            // The product id itself is posted as the event, and only when the detail has a
            // product.
            if (completeListener.detailCallback.activity.videoDetail.getProduct() != null) {
                EventBus.getDefault().post(completeListener.detailCallback.activity.videoDetail.getProduct().getPid());
            }
            // Confirm goes to the question screen; cancel abandons the play.
            DialogFactory.showConfirmDialog(completeListener.detailCallback.activity, "视频播放完成，即将进入答题环节", true, "确认", "取消", new VideoDetailActivity$20$11$1$2(this, result))
                    .setCancelListener(new VideoDetailActivity$20$11$1$3(this));
        } else if (result.getResult().getCode() == 101) {
            //已经获取奖励
            EventBus.getDefault().post(new RefreashVideo(completeListener.detailCallback.activity.videoId));
            // Codes 101 and 102 both post RefreashVideo and reload the detail before the info
            // prompt; only the message differs.
            completeListener.detailCallback.activity.reloadVideoDetail();
            DialogFactory.showConfirmDialog(completeListener.detailCallback.activity, "本视频已经获取奖励", false, "我知道啦", "", new VideoDetailActivity$20$11$1$4(this));
        } else if (result.getResult().getCode() == 102) {
            EventBus.getDefault().post(new RefreashVideo(completeListener.detailCallback.activity.videoId));
            completeListener.detailCallback.activity.reloadVideoDetail();
            DialogFactory.showConfirmDialog(completeListener.detailCallback.activity, "答题次数达上限，不能进入答题环节", false, "我知道啦", "", new VideoDetailActivity$20$11$1$5(this));
        } else {
            ColorToast.showLong(result.getMsg());
        }
    }

    @Override
    public void onTokenRemove() {
        completeListener.detailCallback.activity.loadingDialog.dismiss();
    }
}
