/*
 * Checks that a star rating is chosen, disables the submit view to block repeat taps, then posts
 * the review.
 */
package com.dalvoza.lifevideo.view;

import android.view.View;

import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.util.ColorToast;

class SubmitClickListener implements View.OnClickListener {
	final ReviewDialog dialog;

	SubmitClickListener(ReviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// A rating of 0 means no star was picked, so it only toasts and sends nothing.
		if (dialog.ratingBar.getProgress() == 0) {
			ColorToast.showLong("请选择星评");
			return;
		}

		dialog.submitView.setEnabled(false);
		ApiClient.getInstance().submitVideoComment(dialog.productId, dialog.ratingBar.getProgress(), dialog.labels,
				new SubmitCallback(this));
	}
}
