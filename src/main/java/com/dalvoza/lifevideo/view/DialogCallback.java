/*
 * Receives the dialog whose button was clicked, so the callback can dismiss it.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;

public interface DialogCallback {

	void onDialogAction(Dialog dialog);
}
