package com.dalvoza.lifevideo.activity;

import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DensityUtils2;
import com.dalvoza.lifevideo.util.DisplayUtils;

/**
 * When playback ends, stops progress updates, leaves landscape, resets the controls, and reports
 * completion once.
 */
class VideoActionDetailActivity$23$7 implements MediaPlayer.OnCompletionListener {
    final VideoActionDetailActivity$23 owner;

    VideoActionDetailActivity$23$7(VideoActionDetailActivity$23 owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Runs only in local-only mode or after a play id was recorded; without either there is
        // nothing to report.
        if (this.owner.activity.localOnly || !TextUtils.isEmpty(this.owner.activity.lastPlayId)) {
            if (this.owner.activity.progressTimer != null) {
                this.owner.activity.progressTimer.cancel();
                this.owner.activity.progressTimer = null;
            }
            this.owner.activity.mainHandler.removeCallbacks(this.owner.activity.progressRunnable);
            // Message 1 is removed from controlHandler so it cannot fire after playback has ended.
            this.owner.activity.controlHandler.removeMessages(1);
            // Orientation 0 is landscape; the layout goes back to portrait at 260dp high and full
            // screen width.
            if (this.owner.activity.getRequestedOrientation() == 0) {
                this.owner.activity.setRequestedOrientation(1);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((RelativeLayout) this.owner.activity.videoView.getParent()).getLayoutParams();
                lp.height = DensityUtils2.dipToPx(this.owner.activity, 260.0f);
                lp.width = DisplayUtils.getScreenWidth(this.owner.activity);
                this.owner.activity.playTitleView.setText("");
                // From API 21 the transparent status bar is restored, with a 40px top margin on
                // topLayout to clear it.
                if (Build.VERSION.SDK_INT >= 21) {
                    ((ViewGroup.MarginLayoutParams) this.owner.activity.topLayout.getLayoutParams()).topMargin = 40;
                    this.owner.activity.videoView.setSystemUiVisibility(1280);
                    this.owner.activity.getWindow().setNavigationBarColor(0);
                    this.owner.activity.getWindow().setStatusBarColor(0);
                } else {
                    this.owner.activity.videoView.setSystemUiVisibility(0);
                }
                this.owner.activity.videoView.requestLayout();
                this.owner.activity.fullScreenButton.setBackgroundResource(R.drawable.icon_quanping);
                this.owner.activity.allVideosLayout.setVisibility(0);
                this.owner.activity.shareFullIcon.setVisibility(8);
                this.owner.activity.collectFullIcon.setVisibility(8);
            }
            this.owner.activity.playButton.setVisibility(0);
            this.owner.activity.bufferProgress.setProgress(0);
            this.owner.activity.playTimeView.setText("00:00");
            // pendingPlay stops the report from being sent again; in local-only mode a toast is
            // shown once and the flag is cleared.
            if (!this.owner.activity.pendingPlay) {
                if (this.owner.activity.localOnly) {
                    this.owner.activity.localOnly = false;
                    ColorToast.showLong("抱歉，活动已结束");
                    return;
                }
                this.owner.activity.loadingDialog.show();
                ApiClient.getInstance().playComplete(this.owner.activity.activityDetail.getVideo().getVideoid(), this.owner.activity.lastPlayId, new VideoActionDetailActivity$23$7$1(this));
            }
        }
    }
}
