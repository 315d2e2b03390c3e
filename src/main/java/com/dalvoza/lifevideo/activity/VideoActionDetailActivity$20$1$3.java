/*
 * Confirm action of the rank-message dialog shown after a successful claim: it closes that dialog
 * and opens the activity's share dialog with the flag true.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogCallback;

class VideoActionDetailActivity$20$1$3 implements DialogCallback {
    final VideoActionDetailActivity$20$1 callback;

    VideoActionDetailActivity$20$1$3(VideoActionDetailActivity$20$1 callback) {
        this.callback = callback;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        dialog.dismiss();
        this.callback.locationListener.activity.showShareDialog(true);
    }
}
