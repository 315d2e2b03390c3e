package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the add-address screen in select mode; the result comes back with request code 0.
 */
class ShopActivity$1 implements View.OnClickListener {
    final ShopActivity activity;

    ShopActivity$1(ShopActivity shopActivity) {
        super();
        this.activity = shopActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, AddAddressActivityNew.class);
        intent.putExtra("select", true);
        this.activity.startActivityForResult(intent, 0);
    }
}
