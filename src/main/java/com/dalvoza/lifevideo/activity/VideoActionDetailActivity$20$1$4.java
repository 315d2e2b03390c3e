/*
 * Cancel action of the rank-message dialog: it closes that dialog and opens a review dialog for
 * the activity's current video. It wires one listener that refreshes the page after a review and
 * another that shows any pending award notice when the review dialog closes.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogCallback;
import com.dalvoza.lifevideo.view.ReviewDialog;

class VideoActionDetailActivity$20$1$4 implements DialogCallback {
    final VideoActionDetailActivity$20$1 callback;

    VideoActionDetailActivity$20$1$4(VideoActionDetailActivity$20$1 callback) {
        this.callback = callback;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        dialog.dismiss();
        ReviewDialog reviewDialog = new ReviewDialog(this.callback.locationListener.activity, this.callback.locationListener.activity.videoId);
        reviewDialog.setReviewListener(new VideoActionDetailActivity$20$1$4$1(this));
        reviewDialog.setOnDismissListener(new VideoActionDetailActivity$20$1$4$2(this));
        reviewDialog.show();
    }
}
