/*
 * Opens the order detail screen when any image in a multi-award order row is tapped; every image
 * in the row carries the same row position, so each one opens the same order, not a per-award
 * view.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Intent;
import android.view.View;

import com.dalvoza.lifevideo.activity.OrderDetailActivity;

class AwardListImageClickListener implements View.OnClickListener {

	final OrderListAdapter adapter;
	final int position;

	AwardListImageClickListener(OrderListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.adapter.context,
				OrderDetailActivity.class);
		intent.putExtra("orderid",
				this.adapter.orders.get(this.position).getOrderid());
		intent.putExtra("type", this.adapter.orderType);

		this.adapter.context.startActivity(intent);

	}

}
