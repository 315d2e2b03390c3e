/*
 * Cancel handler that forwards the update dialog to the caller's listener. It does not dismiss the
 * dialog itself.
 */
package com.dalvoza.lifevideo.view;

import android.view.View;

class UpdateCancelClickListener implements android.view.View.OnClickListener {

	final DialogActionListener2 listener;
	final UpdateDialog outer;

	UpdateCancelClickListener(UpdateDialog outer,
			DialogActionListener2 listener) {
		this.outer = outer;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onAction(outer);
	}

}
