/*
 * Receives the dialog, the typed text and the send button when send is tapped.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;
import android.view.View;

public interface SendCallback {
	public void onSend(Dialog dialog, String content, View sendButton);
}
