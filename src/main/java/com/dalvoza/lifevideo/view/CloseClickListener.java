/*
 * Click handler that only dismisses the product dialog it was built with. ProductDialog uses it
 * for its close icon.
 */
package com.dalvoza.lifevideo.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final ProductDialog dialog;

	CloseClickListener(ProductDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
