package com.dalvoza.lifevideo.activity;

import com.dalvoza.lifevideo.bean.Shopping;
import com.dalvoza.lifevideo.bean.ShoppingCart;

import de.greenrobot.event.EventBus;

/**
 * Runs 500 ms after the payment screen opens: it resets the per-item flags, empties the cart, and
 * notifies listeners.
 */
class ShopActivity$7$1 implements Runnable {
	final ShopActivity$7 callback;

	ShopActivity$7$1(ShopActivity$7 callback) {
		super();
		this.callback = callback;
	}

	public void run() {
		try {
			for (Shopping shopping : ShoppingCart.getInstance().getCartProductlist()) {
				shopping.setIsmany(false);
				shopping.setIslow(false);
			}
			ShoppingCart.getInstance().getCartProductlist().clear();
			ShoppingCart.getInstance().setComment(null);
			ShoppingCart.getInstance().setAddressid(null);
			EventBus.getDefault().post(new Shopping());
			// The reduced-price pids are posted only if at least one item used a reduced price.
			if (this.callback.list.size() > 0) {
				EventBus.getDefault().post(this.callback.list);
			}
		} catch (Exception unused) {
		}
	}
}
