/*
 * Asks for confirmation before cancelling the order at the captured row; the
 * CancelOrderDialogListener it creates reads the adapter and position back through its parent
 * field.
 */
package com.dalvoza.lifevideo.adapter;

import android.view.View;

import com.dalvoza.lifevideo.util.DialogFactory;

class CancelOrderClickListener implements View.OnClickListener {

	final OrderListAdapter adapter;
	final int position;

	CancelOrderClickListener(OrderListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {

		DialogFactory.showConfirmDialog(this.adapter.context, "确定取消订单吗?", true,
				"确定", "取消", new CancelOrderDialogListener(this));

	}
}
