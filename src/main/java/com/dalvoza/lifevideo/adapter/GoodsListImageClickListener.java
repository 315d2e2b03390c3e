/*
 * Opens the order detail screen when any image in a multi-goods order row is tapped; every image
 * shares the row position, so all of them open the same order.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Intent;
import android.view.View;

import com.dalvoza.lifevideo.activity.OrderDetailActivity;

class GoodsListImageClickListener implements View.OnClickListener {
	final OrderListAdapter adapter;
	final int position;

	GoodsListImageClickListener(OrderListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.adapter.context,
				OrderDetailActivity.class);
		intent.putExtra("orderid",
				this.adapter.orders.get(position).getOrderid());
		intent.putExtra("type", this.adapter.orderType);
		this.adapter.context.startActivity(intent);

	}

}
