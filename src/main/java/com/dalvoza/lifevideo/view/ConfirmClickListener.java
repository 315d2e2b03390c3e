/*
 * Handles the picker's confirm button by comparing the wheel's selected title with the label the
 * dialog opened with. An unchanged choice just closes the picker. A change from an existing label
 * first asks for confirmation through ChangeConfirmCallback. A first-time choice, including a null
 * current label, goes straight to the listener.
 */
package com.dalvoza.lifevideo.view;

import android.text.TextUtils;
import android.view.View;

import com.dalvoza.lifevideo.util.DialogFactory;

class ConfirmClickListener implements View.OnClickListener {
    final LabelPickerDialog2 dialog;
    final WheelView wheelView;

    ConfirmClickListener(LabelPickerDialog2 dialog, WheelView wheelView) {
        this.dialog = dialog;
        this.wheelView = wheelView;
    }

    public void onClick(View v) {
        if (!this.dialog.labels.get(this.wheelView.getSeletedIndex()).getLabeltitle()
                .equals(this.dialog.currentLabel)) {
            if (!TextUtils.isEmpty(this.dialog.currentLabel)) {
                DialogFactory.showConfirmDialog(this.dialog.context, "与您之前的信息不符，每人只能修改有限次数，确定修改？", true, "确定", "取消", new ChangeConfirmCallback(this));
            } else if (this.dialog.labelListener != null) {
                this.dialog.labelListener.onLabelSelected(this.dialog.labels.get(this.wheelView.getSeletedIndex()).getLabelid(),
                        this.dialog.labels.get(this.wheelView.getSeletedIndex()).getLabeltitle());
            }
        } else {
            this.dialog.dismiss();
        }

    }
}
