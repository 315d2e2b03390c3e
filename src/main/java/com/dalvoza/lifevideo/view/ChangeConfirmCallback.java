/*
 * Runs when the change-label warning is confirmed: it passes the id and title at the wheel's
 * current index to the picker's listener, if one is set, then dismisses the dialog handed to the
 * callback.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;

class ChangeConfirmCallback implements DialogActionListener {
    final ConfirmClickListener parent;

    ChangeConfirmCallback(ConfirmClickListener parent) {
        this.parent = parent;
    }

    public void onDialogAction(Dialog dialog) {
        if (this.parent.dialog.labelListener != null) {
            this.parent.dialog.labelListener.onLabelSelected(this.parent.dialog.labels.get(this.parent.wheelView.getSeletedIndex()).getLabelid(),
                    this.parent.dialog.labels.get(this.parent.wheelView.getSeletedIndex()).getLabeltitle());
        }

        dialog.dismiss();
    }
}
