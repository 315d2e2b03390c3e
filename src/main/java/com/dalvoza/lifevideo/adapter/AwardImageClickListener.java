/*
 * Opens the order detail screen when the single award image in an order row is tapped, passing the
 * order id taken from the adapter's list at the captured row position and the adapter's order
 * type.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Intent;
import android.view.View;

import com.dalvoza.lifevideo.activity.OrderDetailActivity;

class AwardImageClickListener implements View.OnClickListener {

	final OrderListAdapter adapter ;
	final int position ;
	AwardImageClickListener(OrderListAdapter adapter , int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View v) {

		Intent intent = new Intent(this.adapter.context,
				OrderDetailActivity.class);
		intent.putExtra("orderid", this.adapter.orders.get(position)
				.getOrderid());
		intent.putExtra("type", this.adapter.orderType);
		this.adapter.context.startActivity(intent);

	}

}
