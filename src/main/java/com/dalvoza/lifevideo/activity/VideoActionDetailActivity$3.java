/*
 * Runs the dialog action by closing the current dialog and opening a ReviewDialog for the
 * activity's videoId. It attaches a review listener and a dismiss listener that shows any pending
 * award.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogCallback;
import com.dalvoza.lifevideo.view.ReviewDialog;

class VideoActionDetailActivity$3 implements DialogCallback {
    final VideoActionDetailActivity activity;

    VideoActionDetailActivity$3(VideoActionDetailActivity detailActivity) {
        activity = detailActivity;
    }

	@Override
	public void onDialogAction(Dialog dialog) {
		dialog.dismiss();
		ReviewDialog rd = new ReviewDialog(activity, activity.videoId);
		rd.setReviewListener(new VideoActionDetailActivity$3$1(this));
		// shows the pending award once the review dialog is closed
		rd.setOnDismissListener(new VideoActionDetailActivity$3$2(this));
		rd.show();
	}
}
