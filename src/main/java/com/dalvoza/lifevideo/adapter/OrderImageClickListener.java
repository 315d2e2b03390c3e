/*
 * Click listener for order item images that holds the OrderDetailAdapter that created it.
 */
package com.dalvoza.lifevideo.adapter;

import android.view.View;

class OrderImageClickListener implements View.OnClickListener {
    final OrderDetailAdapter adapter;

    OrderImageClickListener(OrderDetailAdapter orderDetailAdapter) {
        adapter = orderDetailAdapter;
    }
    @Override
    public void onClick(View v) {
    }
}
