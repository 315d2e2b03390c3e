/*
 * Timer task that asks the input method manager to show the soft keyboard for the comment edit
 * box.
 */
package com.dalvoza.lifevideo.view;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
	final CommentInputDialog outer;

	ShowKeyboardTask(CommentInputDialog outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		InputMethodManager inputManager = (InputMethodManager) outer.inputEdit.getContext().
				getSystemService(Context.INPUT_METHOD_SERVICE);
		// Runs on the Timer's background thread, not on the UI thread.
		inputManager.showSoftInput(outer.inputEdit, 0);
	}
}
