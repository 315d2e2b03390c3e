/*
 * On confirmation, dismisses the dialog and sends the cancel request with the row's order id and
 * the adapter's order type, leaving the reply to CancelOrderCallback.
 */
package com.dalvoza.lifevideo.adapter;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogActionListener;

class CancelOrderDialogListener implements DialogActionListener {

	final CancelOrderClickListener parent;

	CancelOrderDialogListener(CancelOrderClickListener p) {
		this.parent = p;
	}

	@Override
	public void onDialogAction(Dialog dialog) {
		dialog.dismiss();

		com.dalvoza.lifevideo.api.ApiClient
				.getInstance()
				.cancelOrder(
						this.parent.adapter.orders.get(this.parent.position)
								.getOrderid(), this.parent.adapter.orderType,
						new CancelOrderCallback(this));

	}

}
