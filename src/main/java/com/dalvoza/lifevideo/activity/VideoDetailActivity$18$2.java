/*
 * Confirm action of the GPS prompt that VideoDetailActivity$18 shows for location error code 12:
 * it dismisses the prompt and opens the system location source settings screen.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import com.dalvoza.lifevideo.view.DialogActionListener;

/**
 * 打开定位服务设置
 */
class VideoDetailActivity$18$2 implements DialogActionListener{
    final VideoDetailActivity$18 locationListener;

    VideoDetailActivity$18$2(VideoDetailActivity$18 vd18) {
        this.locationListener = vd18;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        dialog.dismiss();
        Intent intent=new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        locationListener.activity.startActivity(intent);
    }
}
