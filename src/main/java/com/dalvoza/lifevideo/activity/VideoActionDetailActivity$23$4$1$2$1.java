/*
 * Runs when the share popup opened by VideoActionDetailActivity$23$4$1$2 closes, and reapplies
 * system UI visibility flags to the activity's video view so the landscape player keeps its
 * fullscreen look.
 */
package com.dalvoza.lifevideo.activity;

import android.os.Build;
import android.widget.PopupWindow;

class VideoActionDetailActivity$23$4$1$2$1 implements PopupWindow.OnDismissListener {
    final VideoActionDetailActivity$23$4$1$2 imageListener;

    VideoActionDetailActivity$23$4$1$2$1(VideoActionDetailActivity$23$4$1$2 outer) {
        this.imageListener = outer;
    }

    @Override
    public void onDismiss() {
        // restore the fullscreen system UI flags while the video is in landscape
        if (this.imageListener.callback.clickListener.owner.activity.getRequestedOrientation() == 0) {
            int flag;
            if (Build.VERSION.SDK_INT >= 19) {
                flag = 5380;
            } else {
                flag = 4;
            }
            // In portrait nothing is applied, so closing the popup leaves the system UI as it is.
            this.imageListener.callback.clickListener.owner.activity.videoView.setSystemUiVisibility(flag);
        }
    }
}
