/*
 * When the sort popup closes, restores the arrow icon and full window opacity, undoing what
 * ShopSortClickListener set when opening it.
 */
package com.dalvoza.lifevideo.channel;

import android.widget.PopupWindow;

import com.dalvoza.lifevideo.R;

class ShopSortDismissListener implements PopupWindow.OnDismissListener {
    final ShopSortClickListener ctrl;

    ShopSortDismissListener(ShopSortClickListener ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public void onDismiss() {
        ctrl.fragment.orderArrow.setImageResource(R.drawable.icon_arrow_1);
        ctrl.fragment.setWindowAlpha(1f);
    }
}
