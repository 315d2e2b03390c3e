package com.dalvoza.lifevideo.view;

import android.view.View;

/**
 * Closes the review dialog without submitting.
 */
class CancelClickListener implements View.OnClickListener {
	final ReviewDialog dialog;

	CancelClickListener(ReviewDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
