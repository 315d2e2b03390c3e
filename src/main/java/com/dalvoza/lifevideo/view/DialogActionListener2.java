/*
 * Callback that receives the dialog whose button was clicked.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;

public interface DialogActionListener2 {
	public void onAction(Dialog dialog);
}
