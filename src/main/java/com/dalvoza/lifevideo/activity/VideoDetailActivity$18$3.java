/*
 * Cancel action of that GPS prompt; it dismisses the award dialog held by the location listener
 * and then the prompt, abandoning the claim.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoDetailActivity$18$3 implements DialogActionListener{
    final VideoDetailActivity$18 locationListener;

    VideoDetailActivity$18$3(VideoDetailActivity$18 vd18) {
        this.locationListener = vd18;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        locationListener.dialog.dismiss();
        dialog.dismiss();
    }
}
