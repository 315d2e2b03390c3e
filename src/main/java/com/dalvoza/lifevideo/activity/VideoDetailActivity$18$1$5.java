/*
 * Closes the reward prompt and then finishes the whole video detail activity;
 * VideoDetailActivity$18$1 attaches this action when the claim returns code 108.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogActionListener;

/**
 * 奖励已被领完，关闭页面
 */
class VideoDetailActivity$18$1$5 implements DialogActionListener{
    final VideoDetailActivity$18$1 awardCallback;

    VideoDetailActivity$18$1$5(VideoDetailActivity$18$1 vd18$1) {
        this.awardCallback = vd18$1;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        dialog.dismiss();
        awardCallback.locationListener.activity.finish();
    }
}
