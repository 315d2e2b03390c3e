/*
 * OK handler that passes the update dialog to the caller's listener, which decides whether to
 * dismiss it.
 */
package com.dalvoza.lifevideo.view;

import android.view.View;

class UpdateOkClickListener implements android.view.View.OnClickListener {

	final DialogActionListener2 listener;
	final UpdateDialog outer;

	UpdateOkClickListener(UpdateDialog outer,
			DialogActionListener2 listener) {
		this.outer = outer;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onAction(outer);
	}

}
