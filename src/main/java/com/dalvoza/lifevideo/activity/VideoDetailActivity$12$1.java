/*
 * Confirm action for the exit prompt built by VideoDetailActivity$12: finishes the activity
 * through the outer listener's reference and ignores the dialog argument.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoDetailActivity$12$1 implements DialogActionListener {

    VideoDetailActivity$12$1(VideoDetailActivity$12 outer) {
        this.outer = outer;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        outer.activity.finish();
    }

    final VideoDetailActivity$12 outer;
}
