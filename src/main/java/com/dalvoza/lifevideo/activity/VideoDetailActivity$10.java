/*
 * Dialog action that first dismisses the dialog it receives and then calls the activity's
 * startVideo, so the dialog is closed before playback is started.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoDetailActivity$10 implements DialogActionListener {

    VideoDetailActivity$10(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        dialog.dismiss();
        activity.startVideo();
    }

    final VideoDetailActivity activity;
}
