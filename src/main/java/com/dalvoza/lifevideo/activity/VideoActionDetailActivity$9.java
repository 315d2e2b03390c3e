/*
 * Toggles the player between landscape full screen and portrait. When the requested orientation is
 * landscape (0), it requests portrait (1) and sizes the video's parent to screen width by 260 dp.
 * It also clears the title, shows the video list and hides the share and collect icons. Otherwise
 * it requests landscape and applies the same full-screen layout as the landscape runnable. Both
 * branches change the parent's LinearLayout params in place, then call requestLayout on the video
 * view.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.util.DensityUtils2;
import com.dalvoza.lifevideo.util.DisplayUtils;

class VideoActionDetailActivity$9 implements View.OnClickListener {
    final VideoActionDetailActivity activity;

    VideoActionDetailActivity$9(VideoActionDetailActivity detailActivity) {
        super();
        activity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        if(activity.getRequestedOrientation() == 0) {
            activity.setRequestedOrientation(1);
            RelativeLayout relativeLayout = (RelativeLayout)activity.videoView.getParent();
            LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            // The portrait height is fixed at 260 dp, converted to pixels by dipToPx.
            layoutParams.height = DensityUtils2.dipToPx(activity, 260.0F);
            layoutParams.width = DisplayUtils.getScreenWidth(activity);
            activity.playTitleView.setText("");
            // From API 21 the top layout gets a 40-pixel top margin and the status and navigation
            // bar colors are set to 0. Earlier versions only reset the UI flags to 0.
            if(android.os.Build.VERSION.SDK_INT >= 21) {
                ((android.view.ViewGroup.MarginLayoutParams) activity.topLayout.getLayoutParams()).topMargin = 40;
                activity.videoView.setSystemUiVisibility(1280);
                activity.getWindow().setNavigationBarColor(0);
                activity.getWindow().setStatusBarColor(0);
            } else {
                activity.videoView.setSystemUiVisibility(0);
            }
            // Needed because the params object was edited in place without calling
            // setLayoutParams.
            activity.videoView.requestLayout();
            activity.fullScreenButton.setBackgroundResource(R.drawable.icon_quanping);
            activity.allVideosLayout.setVisibility(0);
            activity.shareFullIcon.setVisibility(8);
            activity.collectFullIcon.setVisibility(8);
        } else {
            activity.setRequestedOrientation(0);
            RelativeLayout relativeLayout = (RelativeLayout)activity.videoView.getParent();
            LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) relativeLayout.getLayoutParams();
            layoutParams.height = DisplayUtils.getScreenHeight(activity);
            layoutParams.width = DisplayUtils.getScreenWidth(activity);
            // From API 19 the top margin is also removed before the flags are set; older versions
            // only set flag 4.
            if(android.os.Build.VERSION.SDK_INT >= 19) {
                ((android.view.ViewGroup.MarginLayoutParams) activity.topLayout.getLayoutParams()).topMargin = 0;
                activity.videoView.setSystemUiVisibility(5380);
            } else {
                activity.videoView.setSystemUiVisibility(4);
            }
            activity.fullScreenButton.setBackgroundResource(R.drawable.icon_nonfullscreen);
            activity.videoView.requestLayout();
            activity.playTitleView.setText(activity.activityDetail.getVideo().getVideotitle());
            activity.allVideosLayout.setVisibility(8);
            activity.shareFullIcon.setVisibility(0);
            activity.collectFullIcon.setVisibility(0);
        }
    }
}
