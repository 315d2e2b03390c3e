package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the remark editor with the current text; the edited remark comes back with request code
 * 111.
 */
class ShopActivity$2 implements View.OnClickListener {
    final ShopActivity activity;

    ShopActivity$2(ShopActivity shopActivity) {
        super();
        this.activity = shopActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(this.activity, RemarkActivity.class);
        intent.putExtra("remark", this.activity.remarkText.getText().toString());
        this.activity.startActivityForResult(intent, 111);
    }
}
