/*
 * Confirm action for a delete started from the long-press popup. It closes the dialog, shows the
 * activity's loading dialog and requests deletion of the touched row's friend, with the reply
 * handled by DeleteRequestCallback.
 */
package com.dalvoza.lifevideo.view.shortlistview;

import android.app.Dialog;

import com.dalvoza.lifevideo.activity.BaseActivity;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.view.DialogActionListener;

final class DeleteDialogCallback implements DialogActionListener {

	final DeleteConfirmCallback parent;

	DeleteDialogCallback(DeleteConfirmCallback parent) {
		this.parent = parent;
	}

	public void onDialogAction(Dialog dialog) {
		dialog.dismiss();
		BaseActivity activity = (BaseActivity) parent.handler.touchListener.adapter.context;
		activity.loadingDialog.show();
		// The row is found through the position held by the ItemTouchListener that started the
		// long press.
		ApiClient.getInstance().deleteFriend(parent.handler.touchListener.adapter.items.get(parent.handler.touchListener.position).getFriend().getUserid(),
				new DeleteRequestCallback(this));
	}
}
