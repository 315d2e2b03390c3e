/*
 * Runs when playback reaches the end. If the play is local-only or has a play id, it stops
 * progress updates, returns a landscape player to the portrait layout and resets the play
 * controls. Then, unless a report is already pending, it either ends a local-only play with a
 * toast or sends a play-complete report whose reply goes to VideoActionDetailActivity$23$7$1.
 */
package com.dalvoza.lifevideo.activity;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DensityUtils2;
import com.dalvoza.lifevideo.util.DisplayUtils;

class VideoActionDetailActivity$23$7 implements MediaPlayer.OnCompletionListener {
    final VideoActionDetailActivity owner;

    VideoActionDetailActivity$23$7(VideoActionDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With localOnly unset and lastPlayId empty, completion changes nothing.
        if (this.owner.localOnly || !TextUtils.isEmpty(this.owner.lastPlayId)) {
            if (this.owner.progressTimer != null) {
                this.owner.progressTimer.cancel();
                this.owner.progressTimer = null;
            }
            // Removing the progress runnable and the controlHandler messages with code 1 keeps
            // queued ticks from updating the controls after they are reset below.
            this.owner.mainHandler.removeCallbacks(this.owner.progressRunnable);
            this.owner.controlHandler.removeMessages(1);
            if (this.owner.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                this.owner.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((RelativeLayout) this.owner.videoView.getParent()).getLayoutParams();
                // The portrait player box is 260 dp converted to pixels high and as wide as the
                // screen.
                lp.height = DensityUtils2.dipToPx(this.owner, 260.0f);
                lp.width = DisplayUtils.getScreenWidth(this.owner);
                this.owner.playTitleView.setText("");
                // From API 21 on, the top layout gets a top margin of 40 pixels and both system
                // bars get color 0; below API 21 the visibility flags are only cleared.
                if (Build.VERSION.SDK_INT >= 21) {
                    ((ViewGroup.MarginLayoutParams) this.owner.topLayout.getLayoutParams()).topMargin = 40;
                    this.owner.videoView.setSystemUiVisibility(1280);
                    this.owner.getWindow().setNavigationBarColor(0);
                    this.owner.getWindow().setStatusBarColor(0);
                } else {
                    this.owner.videoView.setSystemUiVisibility(0);
                }
                // requestLayout applies the changed width and height of the parent's layout
                // params.
                this.owner.videoView.requestLayout();
                this.owner.fullScreenButton.setBackgroundResource(R.drawable.icon_quanping);
                this.owner.allVideosLayout.setVisibility(View.VISIBLE);
                this.owner.shareFullIcon.setVisibility(View.GONE);
                this.owner.collectFullIcon.setVisibility(View.GONE);
            }
            this.owner.playButton.setVisibility(View.VISIBLE);
            this.owner.bufferProgress.setProgress(0);
            this.owner.playTimeView.setText("00:00");
            if (!this.owner.pendingPlay) {
                // localOnly is cleared before returning, so a later completion sends a report only
                // if lastPlayId is set.
                if (this.owner.localOnly) {
                    this.owner.localOnly = false;
                    ColorToast.showLong("抱歉，活动已结束");
                    return;
                }
                // Every callback of VideoActionDetailActivity$23$7$1 closes this dialog: failure,
                // success and token removal.
                this.owner.loadingDialog.show();
                ApiClient.getInstance().playComplete(this.owner.activityDetail.getVideo().getVideoid(), this.owner.lastPlayId, new VideoActionDetailActivity$23$7$1(this));
            }
        }
    }
}
