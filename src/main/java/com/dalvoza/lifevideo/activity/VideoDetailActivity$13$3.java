/*
 * Confirm action for the login prompt shown for code 107 in VideoDetailActivity$13: dismisses the
 * prompt and then opens LoginActivity.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;

import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoDetailActivity$13$3 implements DialogActionListener {

    VideoDetailActivity$13$3(VideoDetailActivity$13 outer) {
        this.outer = outer;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(outer.activity, LoginActivity.class);
        outer.activity.startActivity(intent);
    }

    final VideoDetailActivity$13 outer;
}
