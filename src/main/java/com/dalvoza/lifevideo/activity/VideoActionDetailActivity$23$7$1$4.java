/*
 * Button action for the dialog shown when the play-complete reply has code 102. The detail reload
 * was already started, so it only closes the dialog.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoActionDetailActivity$23$7$1$4 implements DialogActionListener {
    final VideoActionDetailActivity$23$7$1 callback;

    VideoActionDetailActivity$23$7$1$4(VideoActionDetailActivity$23$7$1 callback) {
        this.callback = callback;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        dialog.dismiss();
    }
}
