/*
 * Reads touches on one friend row: a tap opens that friend's page, a swipe settles the row open or
 * closed at its delete button, and a 400 ms hold without scrolling lets LongPressHandler open a
 * delete popup.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.dalvoza.lifevideo.activity.FriendCicleActivity;
import com.dalvoza.lifevideo.bean.Friend;

class ScrollTouchListener implements View.OnTouchListener {
    final FriendListAdapter adapter;
    final int position;
    final FriendViewHolder holder;
    final Friend friend;
    boolean longPressed;
    private Handler longPressHandler;
    /**
     * Offset at touch down; comparing it with the offset at release tells a tap from a swipe.
     */
    private int downScrollX;

    ScrollTouchListener(FriendListAdapter adapter, int position, FriendViewHolder holder, Friend friend) {
      this.adapter = adapter;
      this.position = position;
      this.holder = holder;
      this.friend = friend;
      this.longPressHandler = new LongPressHandler(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          downScrollX = holder.scrollView.getScrollX();
          longPressed = false;
          longPressHandler.sendEmptyMessageDelayed(0, 400);
          break;

        case MotionEvent.ACTION_MOVE:
          // Scrolling more than 2 pixels from the down offset cancels the pending long press; both
          // paths return false, so the scroll view keeps handling the move.
          if (Math.abs(holder.scrollView.getScrollX() - downScrollX) > 2) {
            longPressHandler.removeMessages(0);
          } else {
            return false;
          }
          break;

        case MotionEvent.ACTION_UP:
          int expandButtonWidth = holder.deleteButton.getWidth();
          int currentScrollX = holder.scrollView.getScrollX();
          longPressHandler.removeMessages(0);
          // An unchanged offset is a tap, unless the long press has already opened the popup.
          if (currentScrollX == downScrollX) {
            // 未滚动
            if (longPressed) {
                return false;
            }
            // 点击操作
            Intent i = new Intent(adapter.context, FriendCicleActivity.class);
            i.putExtra("userid", friend.getUserid());
            adapter.context.startActivity(i);
          } else if (currentScrollX > expandButtonWidth / 2) {
            // 完全展开delete
            // 如果已经展开了其它holder，置scrollX为0（关闭之）
            if (adapter.openedHolder != null) {
              adapter.openedHolder.scrollView.smoothScrollTo(0, 0);
            }
            // Past half the button width the row snaps fully open: with a 160-pixel button, a
            // release at 90 opens it and one at 60 closes it.
            holder.scrollView.smoothScrollTo(expandButtonWidth, 0);
            adapter.openedHolder = holder;
          } else {
            // 收缩delete
            holder.scrollView.smoothScrollTo(0, 0);
          }
          return true;

        case MotionEvent.ACTION_CANCEL:
          longPressHandler.removeMessages(0);
          break;
      }
      return false;
    }
  }
