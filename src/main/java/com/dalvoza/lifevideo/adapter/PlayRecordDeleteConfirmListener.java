/*
 * Confirm action of the play record delete dialog: it starts the server delete for the position
 * held by the click listener, then dismisses the dialog. The list changes only after the server
 * reply succeeds.
 */
package com.dalvoza.lifevideo.adapter;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogActionListener;

class PlayRecordDeleteConfirmListener implements DialogActionListener{
	
	final PlayRecordDeleteClickListener clickListener;

	PlayRecordDeleteConfirmListener(PlayRecordDeleteClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void onDialogAction(Dialog dialog) {
		clickListener.adapter.deleteRecord(clickListener.pos);
		dialog.dismiss();
	}

}
