/*
 * Default cancel handler of the update dialog, which only dismisses it. setCancelListener replaces
 * it.
 */
package com.dalvoza.lifevideo.view;

import android.view.View;

class UpdateCloseListener implements View.OnClickListener {
	final UpdateDialog dialog;
	
	UpdateCloseListener(UpdateDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
