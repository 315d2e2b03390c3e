/*
 * Confirm action of the collected-video delete dialog: it asks the collection adapter to delete
 * the click listener's position, then dismisses the dialog.
 */
package com.dalvoza.lifevideo.adapter;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogActionListener;

class DeleteConfirmListener implements DialogActionListener{
	
	final DeleteClickListener clickListener;

	DeleteConfirmListener(DeleteClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onDialogAction(Dialog dialog) {
		clickListener.adapter.requestDelete(clickListener.pos);
		dialog.dismiss();
	}

}
