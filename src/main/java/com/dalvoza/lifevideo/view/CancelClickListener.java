package com.dalvoza.lifevideo.view;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the label picker without making a selection, or the review dialog without submitting.
 */
class CancelClickListener implements View.OnClickListener {
    final Dialog dialog;

    CancelClickListener(LabelPickerDialog2 dialog) {
        this.dialog = dialog;
    }

    CancelClickListener(ReviewDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
