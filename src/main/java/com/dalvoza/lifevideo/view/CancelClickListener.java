package com.dalvoza.lifevideo.view;

import android.view.View;

/**
 * Closes the label picker without making a selection.
 */
class CancelClickListener implements View.OnClickListener {
    final LabelPickerDialog2 dialog;

    CancelClickListener(LabelPickerDialog2 dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
