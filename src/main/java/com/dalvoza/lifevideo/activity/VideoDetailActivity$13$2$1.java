/*
 * Confirm action for the login prompt raised when a prize is claimed without a stored userid:
 * dismisses the prompt, then opens LoginActivity from the activity reached through two outer
 * references.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;

import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoDetailActivity$13$2$1 implements DialogActionListener {

    VideoDetailActivity$13$2$1(VideoDetailActivity$13$2 outer) {
        this.outer = outer;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(outer.outer.activity, LoginActivity.class);
        outer.outer.activity.startActivity(intent);
    }

    final VideoDetailActivity$13$2 outer;
}
