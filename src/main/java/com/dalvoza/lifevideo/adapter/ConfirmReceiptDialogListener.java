/*
 * On confirmation, dismisses the dialog and sends confirmOrder with the adapter's order type,
 * leaving the reply to ConfirmReceiptCallback.
 */
package com.dalvoza.lifevideo.adapter;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogActionListener;

import org.json.JSONException;
import org.json.JSONObject;

class ConfirmReceiptDialogListener implements DialogActionListener {

	final ConfirmReceiptClickListener parent;

	ConfirmReceiptDialogListener(ConfirmReceiptClickListener p) {
		this.parent = p;
	}

	@Override
	public void onDialogAction(Dialog dialog) {

		dialog.dismiss();
		// The request body is JSON text of the form {"orderid": id}, unlike the cancel path, which
		// passes the id itself.
		JSONObject o = new JSONObject();
		try {
			o.put("orderid",
					this.parent.adapter.orders.get(this.parent.position).getOrderid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		com.dalvoza.lifevideo.api.ApiClient.getInstance().confirmOrder(o.toString(),
				this.parent.adapter.orderType, new ConfirmReceiptCallback(this));

	}

}
