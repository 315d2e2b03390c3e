/*
 * Fires when ScrollTouchListener's delayed touch-down message is not removed first, marking a long
 * press and opening a delete popup over the row.
 */
package com.dalvoza.lifevideo.adapter;

import android.os.Handler;
import android.os.Message;

import com.dalvoza.lifevideo.util.DeletePopup;

class LongPressHandler extends Handler {
    final ScrollTouchListener touchListener;

    LongPressHandler(ScrollTouchListener touchListener) {
      this.touchListener = touchListener;
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Setting longPressed makes the later ACTION_UP skip opening the friend's page.
      touchListener.longPressed = true;

      final DeletePopup popup = new DeletePopup(touchListener.adapter.context);
      popup.setDeleteListener(new DeleteConfirmAction(this));
      popup.showAt(touchListener.holder.scrollView);
    }
  }
