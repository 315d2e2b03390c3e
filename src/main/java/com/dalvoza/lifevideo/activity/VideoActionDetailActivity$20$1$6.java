/*
 * Confirm action of the bind-phone prompt shown for claim code 111: it closes the prompt and opens
 * BoundPhoneActivity. The award dialog is left open behind it.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;

import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoActionDetailActivity$20$1$6 implements DialogActionListener {
    final VideoActionDetailActivity$20$1 callback;

    VideoActionDetailActivity$20$1$6(VideoActionDetailActivity$20$1 callback) {
        this.callback = callback;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        dialog.dismiss();
        this.callback.locationListener.activity.startActivity(new Intent(this.callback.locationListener.activity, BoundPhoneActivity.class));
    }
}
