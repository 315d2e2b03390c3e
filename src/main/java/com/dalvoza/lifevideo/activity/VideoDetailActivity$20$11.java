/*
 * Resets the detail screen when playback reaches the end, working on the shared state of the
 * activity reached through outer.activity. It cancels the progress timer and any queued progress
 * work, moves a landscape player back to the portrait layout, and shows the play button with the
 * seek bar and time set to zero. When currentPlayId is null or empty it stops after that reset.
 * Otherwise, unless wasPlaying is set, it shows the loading dialog and sends playComplete with the
 * video id and the play id, handing the reply to VideoDetailActivity$20$11$1.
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
import com.dalvoza.lifevideo.util.DensityUtils2;
import com.dalvoza.lifevideo.util.DisplayUtils;

class VideoDetailActivity$20$11
        implements MediaPlayer.OnCompletionListener {
    final VideoDetailActivity$20 outer;
    /**
     * Set in the constructor to the same object as outer.
     */
    final VideoDetailActivity$20 detailCallback;

    VideoDetailActivity$20$11(VideoDetailActivity$20 outer) {
        this.outer = outer;
        this.detailCallback = outer;
    }

    @Override
    public void onCompletion(MediaPlayer player)
    {
        // TextUtils.isEmpty is true for both null and "", so either case takes this reset-only
        // branch and never reaches the server call at the end.
        if (TextUtils.isEmpty(this.outer.activity.currentPlayId))
        {
            // The timer is cancelled and then nulled, so the null check can tell later code that
            // no timer is running.
            if (this.outer.activity.progressTimer != null)
            {
                this.outer.activity.progressTimer.cancel();
                this.outer.activity.progressTimer = null;
            }
            // Dropping the pending progressUpdater runnable and message 1 stops queued progress
            // work from running after the seek bar and time are reset below.
            this.outer.activity.hideHandler.removeCallbacks(this.outer.activity.progressUpdater);
            this.outer.activity.hideHandler.removeMessages(1);
            // Leave fullscreen and restore the portrait player layout
            if (this.outer.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            {
                // The cast on the next line expects the video view's parent to be a RelativeLayout
                // held in a LinearLayout; any other parent throws ClassCastException.
                this.outer.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                RelativeLayout videoParent = (RelativeLayout)this.outer.activity.videoView.getParent();
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoParent.getLayoutParams();
                // Height is 260 dp converted to pixels by DensityUtils2, and width is the full
                // screen width from DisplayUtils.
                layoutParams.height = DensityUtils2.dpToPx(this.outer.activity, 260.0F);
                layoutParams.width = DisplayUtils.getScreenWidth(this.outer.activity);
                this.outer.activity.titleText.setText("");
                // setNavigationBarColor and setStatusBarColor exist only from API 21, so older
                // devices only get their system UI visibility reset to 0.
                if (Build.VERSION.SDK_INT >= 21)
                {
                    ((ViewGroup.MarginLayoutParams)this.outer.activity.topLayout.getLayoutParams()).topMargin = 40;
                    this.outer.activity.videoView.setSystemUiVisibility(1280);
                    this.outer.activity.getWindow().setNavigationBarColor(0);
                    this.outer.activity.getWindow().setStatusBarColor(0);
                }
                else
                {
                    this.outer.activity.videoView.setSystemUiVisibility(0);
                }
                // The layout params were changed in place, so requestLayout is needed for the new
                // size to take effect.
                this.outer.activity.videoView.requestLayout();
                this.outer.activity.fullscreenButton.setBackgroundResource(R.drawable.icon_quanping);
                this.outer.activity.videoAllLayout.setVisibility(View.VISIBLE);
                this.outer.activity.shareFullButton.setVisibility(View.GONE);
                this.outer.activity.favoriteFullButton.setVisibility(View.GONE);
            }
            // Runs whether or not the screen was in landscape.
            this.outer.activity.playButton.setVisibility(View.VISIBLE);
            this.outer.activity.seekBar.setProgress(0);
            this.outer.activity.playTimeText.setText("00:00");
            return;
        }
        // A play id is set: repeat the same reset, then possibly report the finished play.
        if (this.outer.activity.progressTimer != null)
        {
            this.outer.activity.progressTimer.cancel();
            this.outer.activity.progressTimer = null;
        }
        this.outer.activity.hideHandler.removeCallbacks(this.outer.activity.progressUpdater);
        this.outer.activity.hideHandler.removeMessages(1);
        if (this.outer.activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        {
            this.outer.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            RelativeLayout videoParent = (RelativeLayout)this.outer.activity.videoView.getParent();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoParent.getLayoutParams();
            layoutParams.height = DensityUtils2.dpToPx(this.outer.activity, 260.0F);
            layoutParams.width = DisplayUtils.getScreenWidth(this.outer.activity);
            this.outer.activity.titleText.setText("");
            if (Build.VERSION.SDK_INT >= 21)
            {
                ((ViewGroup.MarginLayoutParams)this.outer.activity.topLayout.getLayoutParams()).topMargin = 40;
                this.outer.activity.videoView.setSystemUiVisibility(1280);
                this.outer.activity.getWindow().setNavigationBarColor(0);
                this.outer.activity.getWindow().setStatusBarColor(0);
            }
            else
            {
                this.outer.activity.videoView.setSystemUiVisibility(0);
            }
            this.outer.activity.videoView.requestLayout();
            this.outer.activity.fullscreenButton.setBackgroundResource(R.drawable.icon_quanping);
            this.outer.activity.videoAllLayout.setVisibility(View.VISIBLE);
            this.outer.activity.shareFullButton.setVisibility(View.GONE);
            this.outer.activity.favoriteFullButton.setVisibility(View.GONE);
        }
        this.outer.activity.playButton.setVisibility(View.VISIBLE);
        this.outer.activity.seekBar.setProgress(0);
        this.outer.activity.playTimeText.setText("00:00");
        // When wasPlaying is set, the reset above is the only work and nothing is sent.
        if (this.outer.activity.wasPlaying) {
            return;
        }
        // The dialog is shown before the asynchronous playComplete call, so it stays up until code
        // elsewhere dismisses it.
        this.outer.activity.loadingDialog.show();
        ApiClient.getInstance().playComplete(this.outer.activity.videoDetail.getVideo().getVideoid(), this.outer.activity.currentPlayId, new VideoDetailActivity$20$11$1(this));
    }
}
