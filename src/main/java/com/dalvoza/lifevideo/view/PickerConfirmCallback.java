/*
 * Runs when the user accepts the change confirmation. It reports the wheel's current label to the
 * picker's listener, if one is set, then dismisses the dialog passed in.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;

class PickerConfirmCallback implements DialogActionListener {
	final PickerConfirmClickListener outer;

	PickerConfirmCallback(PickerConfirmClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onDialogAction(Dialog dialog) {
		if (outer.outer.confirmListener != null) {
			outer.outer.confirmListener.onLabelSelected(outer.outer.labels
					.get(outer.wheelView.getSeletedIndex()).getLabelid(),
					outer.outer.labels.get(outer.wheelView.getSeletedIndex())
							.getLabeltitle());
		}
		dialog.dismiss();
	}
}
