/*
 * Opens the price sort popup below the order layout. It flips the arrow icon, preselects the
 * current sortType and dims the window to 0.7. The selection and dismiss listeners it attaches
 * reach the fragment through this listener's field.
 */
package com.dalvoza.lifevideo.channel;

import android.view.View;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.util.OrderPopup;

class ShopSortClickListener implements View.OnClickListener {
    final ShopFragment2 fragment;

    ShopSortClickListener(ShopFragment2 f) {
        this.fragment = f;
    }

    @Override
    public void onClick(View view) {
        fragment.orderArrow.setImageResource(R.drawable.icon_arrow_2);
        OrderPopup popup = new OrderPopup(fragment.context);
        popup.setListener(new ShopSortSelectListener(this));
        popup.setOnDismissListener(new ShopSortDismissListener(this));
        // The popup preselects the current sortType so the active choice is marked.
        popup.setSelectedTab(fragment.sortType);
        popup.show(fragment.orderLayout);
        fragment.setWindowAlpha(0.7f);
    }
}
