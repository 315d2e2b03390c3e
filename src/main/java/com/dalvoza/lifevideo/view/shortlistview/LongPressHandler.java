/*
 * Turns the delayed message from ItemTouchListener into a long press: it marks the press and shows
 * a DeletePopup anchored on the row, with DeleteConfirmCallback as its delete action.
 */
package com.dalvoza.lifevideo.view.shortlistview;

import android.os.Handler;
import android.os.Message;

import com.dalvoza.lifevideo.util.DeletePopup;

final class LongPressHandler extends Handler {

	final ItemTouchListener touchListener;

	LongPressHandler(ItemTouchListener l) {
		this.touchListener = l;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Set before the popup opens so the later ACTION_UP does not also open the friend's page.
		touchListener.longPressed = true;
		DeletePopup popup = new DeletePopup(touchListener.adapter.context);
		popup.setDeleteListener(new DeleteConfirmCallback(this));
		popup.showAt(touchListener.holder.scrollView);
	}
}
