/*
 * Opens the review dialog for the current video. Users with no stored userid are sent to the login
 * screen instead.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.view.ReviewDialog;

class VideoDetailActivity$20$7
        implements View.OnClickListener {
    final VideoDetailActivity$20 outer;

    VideoDetailActivity$20$7(VideoDetailActivity$20 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view)
    {
        // userid is read with "" as its default, so a missing or empty id opens LoginActivity and
        // no dialog is built.
        if (TextUtils.isEmpty((String)PrefsUtil.get(this.outer.activity, "userid", "")))
        {
            this.outer.activity.startActivity(new Intent(this.outer.activity, LoginActivity.class));
            return;
        }
        ReviewDialog reviewDialog = new ReviewDialog(this.outer.activity, this.outer.activity.videoDetail.getVideo().getVideoid());
        // The submit listener is set before show, so a review sent from the dialog is always
        // handled.
        reviewDialog.setReviewListener(new VideoDetailActivity$20$7$1(this));
        // Playback is paused and resumed on dismiss only when it was running, so a paused video
        // stays paused.
        if (this.outer.activity.videoView.isPlaying())
        {
            this.outer.activity.videoView.pause();
            reviewDialog.setOnDismissListener(new VideoDetailActivity$20$7$2(this));
        }
        reviewDialog.show();
    }
}
