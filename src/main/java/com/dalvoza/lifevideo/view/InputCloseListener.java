/*
 * Click handler for the comment dialog's close icon. It only dismisses that dialog.
 */
package com.dalvoza.lifevideo.view;

import android.view.View;

class InputCloseListener implements View.OnClickListener {
	final CommentInputDialog dialog;

	InputCloseListener(CommentInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
