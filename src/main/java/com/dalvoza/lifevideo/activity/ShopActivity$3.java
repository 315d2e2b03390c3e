package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

/**
 * Opens the address chooser and passes the current address id, if there is one, so it can be shown
 * as selected.
 */
class ShopActivity$3 implements View.OnClickListener {
    final ShopActivity activity;

    ShopActivity$3(ShopActivity shopActivity) {
        super();
        this.activity = shopActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, ChoseAddressActivity.class);
        intent.putExtra("select", true);
        if (!TextUtils.isEmpty(this.activity.addressId)) {
            intent.putExtra("selectaddressid", this.activity.addressId);
        }
        this.activity.startActivityForResult(intent, 0);
    }
}
