/*
 * Cancel action of the location-error prompt: it closes the award dialog and then the prompt, so
 * declining ends the claim attempt.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoActionDetailActivity$20$3 implements DialogActionListener {
    final VideoActionDetailActivity$20 locationListener;

    VideoActionDetailActivity$20$3(VideoActionDetailActivity$20 locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        this.locationListener.awardDialog.dismiss();
        dialog.dismiss();
    }
}
