/*
 * Confirm action of the prompt shown for location error 12: it closes the prompt and opens the
 * system location source settings screen through its action string. The award dialog stays open.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;

import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoActionDetailActivity$20$2 implements DialogActionListener {
    final VideoActionDetailActivity$20 locationListener;

    VideoActionDetailActivity$20$2(VideoActionDetailActivity$20 locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        this.locationListener.activity.startActivity(intent);
    }
}
