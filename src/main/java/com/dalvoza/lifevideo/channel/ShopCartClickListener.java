/*
 * Opens the shop activity from the fragment's context when the cart icon, which
 * ShopFragment2.createView wires to this listener, is clicked.
 */
package com.dalvoza.lifevideo.channel;

import android.content.Intent;
import android.view.View;

import com.dalvoza.lifevideo.activity.ShopActivity;

class ShopCartClickListener implements View.OnClickListener {
	final ShopFragment2 fragment;

	ShopCartClickListener(ShopFragment2 f) {
		this.fragment = f;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.context, ShopActivity.class);
		fragment.context.startActivity(intent);
	}
}
