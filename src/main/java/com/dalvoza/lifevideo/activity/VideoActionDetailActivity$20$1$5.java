/*
 * Confirm action of the notice shown for claim code 108: it closes the notice and finishes the
 * activity, which leaves the detail page.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoActionDetailActivity$20$1$5 implements DialogActionListener {
    final VideoActionDetailActivity$20$1 callback;

    VideoActionDetailActivity$20$1$5(VideoActionDetailActivity$20$1 callback) {
        this.callback = callback;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        dialog.dismiss();
        this.callback.locationListener.activity.finish();
    }
}
