/*
 * Cancel action of the bind-phone prompt: it dismisses the award dialog held by the location
 * listener first and then the prompt itself, ending the claim attempt.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoDetailActivity$18$1$7 implements DialogActionListener{
    final VideoDetailActivity$18$1 awardCallback;

    VideoDetailActivity$18$1$7(VideoDetailActivity$18$1 vd18$1) {
        this.awardCallback = vd18$1;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        awardCallback.locationListener.dialog.dismiss();
        dialog.dismiss();
    }
}
