package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;

import com.dalvoza.lifevideo.view.DialogActionListener;

/**
 * Confirm action of the missing-address dialog: it dismisses the dialog and opens the add-address
 * screen with request code 0.
 */
class ShopActivity$5 implements DialogActionListener {
    final ShopActivity activity;

    ShopActivity$5(ShopActivity shopActivity) {
        super();
        this.activity = shopActivity;
    }

    public void onDialogAction(Dialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(this.activity, AddAddressActivityNew.class);
        intent.putExtra("select", true);
        this.activity.startActivityForResult(intent, 0);
    }
}
