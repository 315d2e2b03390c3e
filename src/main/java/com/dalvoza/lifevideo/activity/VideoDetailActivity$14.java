/*
 * Dialog action that finishes the activity; the dialog passed in is not dismissed or otherwise
 * used here.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoDetailActivity$14 implements DialogActionListener {

    VideoDetailActivity$14(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        activity.finish();
    }

    final VideoDetailActivity activity;
}
