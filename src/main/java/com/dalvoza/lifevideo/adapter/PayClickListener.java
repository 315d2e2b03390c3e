/*
 * Starts payment for a pending order. Award orders (orderType 1) open AwardPayActivity with the
 * first award and the order id; all others open GoodsPayActivity with the id under asorderid and
 * the order price. Both intents carry type 1.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Intent;
import android.view.View;

import com.dalvoza.lifevideo.activity.AwardPayActivity;
import com.dalvoza.lifevideo.activity.GoodsPayActivity;

import java.io.Serializable;
import java.util.List;

class PayClickListener implements View.OnClickListener {

	final OrderListAdapter adapter;
	final List awards;
	final int position;

	PayClickListener(OrderListAdapter adapter, List awards, int position) {
		this.adapter = adapter;
		this.awards = awards;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		if (this.adapter.orderType == 1) {
			intent = new Intent(this.adapter.context,
					AwardPayActivity.class);
			// The awards list must be non-empty and its first element Serializable, or the get or
			// the cast throws.
			intent.putExtra("award", (Serializable) this.awards.get(0));
			intent.putExtra("orderid",
					this.adapter.orders.get(this.position).getOrderid());

		} else {
			intent = new Intent(this.adapter.context,
					GoodsPayActivity.class);
			intent.putExtra("asorderid",
					this.adapter.orders.get(this.position).getOrderid());
			intent.putExtra("price",
					this.adapter.orders.get(this.position).getOrderprice());

		}
		intent.putExtra("type", 1);
		this.adapter.context.startActivity(intent);
	}

}
