/*
 * Closes the withdraw dialog, which cannot be cancelled by back press or outside touch.
 */
package com.dalvoza.lifevideo.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final WithdrawDialog dialog;
    DismissClickListener(WithdrawDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
