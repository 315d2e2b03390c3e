/*
 * Cancel action of the bind-phone prompt: it closes the award dialog the claim started from and
 * then the prompt itself, which ends the claim attempt.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoActionDetailActivity$20$1$7 implements DialogActionListener {
    final VideoActionDetailActivity$20$1 callback;

    VideoActionDetailActivity$20$1$7(VideoActionDetailActivity$20$1 callback) {
        this.callback = callback;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        this.callback.locationListener.awardDialog.dismiss();
        dialog.dismiss();
    }
}
