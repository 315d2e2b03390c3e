package com.dalvoza.lifevideo.activity;

import android.view.View;

import com.dalvoza.lifevideo.bean.Shopping;

import de.greenrobot.event.EventBus;

/**
 * Posts a Shopping event flagged toward the cart fragment so other screens can react, then closes
 * this screen.
 */
class ShopActivity$4 implements View.OnClickListener {
    final ShopActivity activity;

    ShopActivity$4(ShopActivity shopActivity) {
        super();
        this.activity = shopActivity;
    }

    public void onClick(View view) {
        Shopping shopping = new Shopping();
        shopping.setToCartFragment(true);
        EventBus.getDefault().post(shopping);
        this.activity.finish();
    }
}
