/*
 * Acknowledge action of the answer-limit prompt from code 102; it only dismisses the prompt after
 * the page has been reloaded.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogActionListener;

class VideoDetailActivity$20$11$1$5 implements DialogActionListener{
    final VideoDetailActivity$20$11$1 playCompleteCallback;

    VideoDetailActivity$20$11$1$5(VideoDetailActivity$20$11$1 vd20111) {
        this.playCompleteCallback = vd20111;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        dialog.dismiss();
    }
}
