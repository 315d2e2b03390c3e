/*
 * Send-button handler that passes the dialog, the edit box's current text and the send view to the
 * callback.
 */
package com.dalvoza.lifevideo.view;

import android.view.View;

class InputSendClickListener implements View.OnClickListener {
	final CommentInputDialog outer;
	final SendCallback listener;

	InputSendClickListener(CommentInputDialog outer, SendCallback listener) {
		this.outer = outer;
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		listener.onSend(outer, outer.inputEdit.getText().toString(), outer.sendView);
	}
}
