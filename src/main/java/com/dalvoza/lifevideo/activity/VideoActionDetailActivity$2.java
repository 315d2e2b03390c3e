/*
 * Dialog callback that closes the dialog it receives and then asks the owning activity to open its
 * share dialog, passing true as the flag.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogCallback;

class VideoActionDetailActivity$2 implements DialogCallback {
    final VideoActionDetailActivity activity;

    VideoActionDetailActivity$2(VideoActionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        dialog.dismiss();
        this.activity.showShareDialog(true);
    }
}
