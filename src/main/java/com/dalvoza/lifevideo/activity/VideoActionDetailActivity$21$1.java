/*
 * Confirm action of the exit prompt shown while a video plays: it finishes the activity without
 * dismissing the dialog first.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoActionDetailActivity$21$1 implements DialogActionListener {
    final VideoActionDetailActivity$21 clickListener;

    VideoActionDetailActivity$21$1(VideoActionDetailActivity$21 clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        this.clickListener.activity.finish();
    }
}
