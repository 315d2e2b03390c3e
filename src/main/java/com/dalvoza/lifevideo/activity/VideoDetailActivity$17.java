/*
 * Dialog action that dismisses its dialog, then starts the system LOCATION_SOURCE_SETTINGS screen
 * so the user can enable a location source.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;

import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoDetailActivity$17 implements DialogActionListener {

    VideoDetailActivity$17(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        activity.startActivity(intent);
    }

    final VideoDetailActivity activity;
}
