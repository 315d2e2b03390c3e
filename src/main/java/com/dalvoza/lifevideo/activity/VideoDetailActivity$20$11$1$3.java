/*
 * Cancel action of the play-complete prompt, giving up the question round: it dismisses the
 * prompt, resets the cached play to status 0 and tells the server through abandonPlay.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.view.DialogActionListener;

/**
 * 播放完毕，放弃答题
 */
class VideoDetailActivity$20$11$1$3 implements DialogActionListener{
    final VideoDetailActivity$20$11$1 playCompleteCallback;

    VideoDetailActivity$20$11$1$3(VideoDetailActivity$20$11$1 vd20111) {
        this.playCompleteCallback = vd20111;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        dialog.dismiss();
        playCompleteCallback.completeListener.detailCallback.activity.playCache.setStatus(0);
        try {
            // Only the status column is written; a database error is swallowed so the server call
            // below still runs.
            playCompleteCallback.completeListener.detailCallback.activity.dbUtils.update(playCompleteCallback.completeListener.detailCallback.activity.playCache, "status");
        } catch (Exception ex) {
        }
        ApiClient.getInstance().abandonPlay(playCompleteCallback.completeListener.detailCallback.activity.currentPlayId, new VideoDetailActivity$20$11$1$3$1(this));
    }
}
