/*
 * Applies a price sort chosen in the popup. Each choice drops the adapter, resets to page 1, sets
 * sortType (1 for onDescSelected, 2 for onEscSelected), reloads, highlights the price label and
 * sets its text.
 */
package com.dalvoza.lifevideo.channel;

import android.graphics.Color;

import com.dalvoza.lifevideo.util.OrderPopupListener;

class ShopSortSelectListener implements OrderPopupListener {
    final ShopSortClickListener ctrl;

    ShopSortSelectListener(ShopSortClickListener ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public void onDescSelected() {
        // Nulling the adapter makes the page-1 callback build and attach a new one instead of
        // clearing the old list.
        ctrl.fragment.adapter = null;
        ctrl.fragment.pageNo = 1;
        ctrl.fragment.sortType = 1;
        // The request reads sortType and pageNo, so both are set before loadData.
        ctrl.fragment.loadData(ctrl.fragment.pageNo);
        ctrl.fragment.normalOrderText.setTextColor(Color.rgb(153, 153, 153));
        ctrl.fragment.orderText.setTextColor(Color.rgb(249, 190, 0));
        ctrl.fragment.orderText.setText("价格由低到高");
    }

    @Override
    public void onEscSelected() {
        // Same steps as onDescSelected, with sortType 2 and the other label text.
        ctrl.fragment.adapter = null;
        ctrl.fragment.pageNo = 1;
        ctrl.fragment.sortType = 2;
        ctrl.fragment.loadData(ctrl.fragment.pageNo);
        ctrl.fragment.normalOrderText.setTextColor(Color.rgb(153, 153, 153));
        ctrl.fragment.orderText.setTextColor(Color.rgb(249, 190, 0));
        ctrl.fragment.orderText.setText("价格由高到低");
    }
}
