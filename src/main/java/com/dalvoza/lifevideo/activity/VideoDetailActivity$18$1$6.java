/*
 * Confirm action of the bind-phone prompt shown for claim code 111; it dismisses the prompt and
 * opens BoundPhoneActivity.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;

import com.dalvoza.lifevideo.view.DialogActionListener;

/**
 * 需要绑定手机号
 */
class VideoDetailActivity$18$1$6 implements DialogActionListener{
    final VideoDetailActivity$18$1 awardCallback;

    VideoDetailActivity$18$1$6(VideoDetailActivity$18$1 vd18$1) {
        this.awardCallback = vd18$1;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        dialog.dismiss();
        // The award dialog is not dismissed here, so it stays open behind the started activity.
        Intent intent = new Intent(awardCallback.locationListener.activity, BoundPhoneActivity.class);
        awardCallback.locationListener.activity.startActivity(intent);
    }
}
