/*
 * Click handler for the picker's cancel view. It dismisses without notifying the confirm listener.
 */
package com.dalvoza.lifevideo.view;

import android.view.View;

class PickerCancelListener implements android.view.View.OnClickListener {
	final LabelPickerDialog3 dialog;
	PickerCancelListener(LabelPickerDialog3 dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
