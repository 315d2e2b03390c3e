/*
 * Asks for confirmation before marking the captured row's order as received; the
 * ConfirmReceiptDialogListener it creates reads the adapter and position back through its parent
 * field.
 */
package com.dalvoza.lifevideo.adapter;

import android.view.View;

import com.dalvoza.lifevideo.util.DialogFactory;

class ConfirmReceiptClickListener implements View.OnClickListener {

	final OrderListAdapter adapter;
	final int position;

	ConfirmReceiptClickListener(OrderListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {

		DialogFactory.showConfirmDialog(this.adapter.context, "是否确认收货？", true,
				"确认", "取消", new ConfirmReceiptDialogListener(this));

	}
}
