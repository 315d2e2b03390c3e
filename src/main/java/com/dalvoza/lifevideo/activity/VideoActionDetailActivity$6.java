/*
 * Runs only when the activity's requested orientation is already landscape (0), and then applies
 * the full-screen player layout. The video's parent is sized to the screen, the top layout loses
 * its top margin and the system UI flags are set. The full-screen button switches icons, the title
 * shows the video title, the video list is hidden (8) and the share and collect icons are shown
 * (0). In any other orientation it does nothing.
 */
package com.dalvoza.lifevideo.activity;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.util.DisplayUtils;

class VideoActionDetailActivity$6 implements Runnable {
    final VideoActionDetailActivity activity;

    VideoActionDetailActivity$6(VideoActionDetailActivity detailActivity) {
        super();
        activity = detailActivity;
    }

    @Override
    public void run() {
        if(activity.getRequestedOrientation() == 0) {
            activity.setRequestedOrientation(0);
            RelativeLayout relativeLayout = (RelativeLayout)activity.videoView.getParent();
            // The parent's params are cast to LinearLayout params, so the parent must sit inside a
            // LinearLayout or this throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            layoutParams.height = DisplayUtils.getScreenHeight(activity);
            layoutParams.width = DisplayUtils.getScreenWidth(activity);
            if(android.os.Build.VERSION.SDK_INT >= 19) {
                ((android.view.ViewGroup.MarginLayoutParams) activity.topLayout.getLayoutParams()).topMargin = 0;
                activity.videoView.setSystemUiVisibility(5380);
            } else {
                activity.videoView.setSystemUiVisibility(4);
            }
            activity.fullScreenButton.setBackgroundResource(R.drawable.icon_nonfullscreen);
            // The params were changed in place, so requestLayout is what makes the new size take
            // effect.
            activity.videoView.requestLayout();
            activity.playTitleView.setText(activity.activityDetail.getVideo().getVideotitle());
            activity.allVideosLayout.setVisibility(8);
            activity.shareFullIcon.setVisibility(0);
            activity.collectFullIcon.setVisibility(0);
        }
    }
}
