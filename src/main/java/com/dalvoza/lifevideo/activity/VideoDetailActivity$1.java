/*
 * Handler step that slides the activity's imageLayout in and sets autoPlay, but only for messages
 * that still match the activity's current retryCount.
 */
package com.dalvoza.lifevideo.activity;

import android.os.Handler;
import android.os.Message;
import android.view.animation.TranslateAnimation;

class VideoDetailActivity$1 extends Handler {

    VideoDetailActivity$1(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // arg1 carries a retryCount value; a message posted under an older count fails this check
        // and does nothing.
        if (activity.retryCount == message.arg1) {
            // Absolute pixel deltas: the view moves horizontally from +110 to -10 over 200 ms, and
            // fillAfter keeps it at -10 afterwards.
            TranslateAnimation yTranslateAnimation = new TranslateAnimation(110F, -10F, 0.0F, 0.0F);
            yTranslateAnimation.setDuration(200L);
            yTranslateAnimation.setFillAfter(true);
            activity.imageLayout.startAnimation(yTranslateAnimation);
            activity.autoPlay = true;
        }
    }

    final VideoDetailActivity activity;
}
