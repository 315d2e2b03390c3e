/*
 * Switches the grid back to default ordering. It drops the adapter so the page-1 response builds a
 * new one, resets pageNo and sortType to 0, starts the load, and recolors both sort labels,
 * resetting the price label's text.
 */
package com.dalvoza.lifevideo.channel;

import android.graphics.Color;
import android.view.View;

class ShopDefaultSortListener implements View.OnClickListener {
    final ShopFragment2 fragment;

    ShopDefaultSortListener(ShopFragment2 f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View view) {
        fragment.adapter = null;
        fragment.pageNo = 1;
        fragment.sortType = 0;
        fragment.loadData(fragment.pageNo);
        fragment.normalOrderText.setTextColor(Color.rgb(249, 190, 0));
        fragment.orderText.setTextColor(Color.rgb(153, 153, 153));
        fragment.orderText.setText("价格");
    }
}
