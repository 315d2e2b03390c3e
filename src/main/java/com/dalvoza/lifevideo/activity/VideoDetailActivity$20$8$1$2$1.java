/*
 * When the share popup closes while the screen is still in landscape, sets the system UI
 * visibility of videoView again. In portrait it does nothing.
 */
package com.dalvoza.lifevideo.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.widget.PopupWindow;

class VideoDetailActivity$20$8$1$2$1
        implements PopupWindow.OnDismissListener {
    final VideoDetailActivity$20$8$1$2 outer;

    VideoDetailActivity$20$8$1$2$1(VideoDetailActivity$20$8$1$2 outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss()
    {
        // Hide the system bars again while still in landscape
        if (this.outer.outer.outer.outer.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        {
            // The value depends on API level: 5380 from API 19 and 4 below it.
            if (Build.VERSION.SDK_INT >= 19) {
                this.outer.outer.outer.outer.activity.videoView.setSystemUiVisibility(5380);
            }
            else {
                this.outer.outer.outer.outer.activity.videoView.setSystemUiVisibility(4);
            }
        }
    }
}
