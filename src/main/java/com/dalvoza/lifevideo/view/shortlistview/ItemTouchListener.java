/*
 * Drives a friend row's touch gestures: a tap opens FriendCicleActivity for that friend, a
 * horizontal swipe snaps the row open or closed, and holding for 400 ms lets LongPressHandler show
 * a delete popup. ACTION_DOWN records the scroll start and schedules the long-press message.
 * Movement beyond 2px or a cancel removes that message, and ACTION_UP removes it and decides
 * between tap, open and close. The longPressed flag, set by LongPressHandler, stops a tap after a
 * long press.
 */
package com.dalvoza.lifevideo.view.shortlistview;

import android.content.Intent;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.dalvoza.lifevideo.activity.FriendCicleActivity;

class ItemTouchListener implements View.OnTouchListener {

    /**
     * Scroll offset at ACTION_DOWN; ACTION_UP compares against it to tell a tap from a swipe.
     */
    private int startScrollX;
    /**
     * Cleared on each ACTION_DOWN and set when the delayed message is handled.
     */
    boolean longPressed;
    final FriendListAdapter adapter;

    final int position;
    final ItemViewHolder holder;
    final FriendItem item;

    /**
     * Message 0 posted here stands for a pending long press.
     */
    private Handler longPressHandler;

    ItemTouchListener(FriendListAdapter adapter, int position, ItemViewHolder holder, FriendItem item) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.item = item;
        longPressHandler = new LongPressHandler(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            startScrollX = holder.scrollView.getScrollX();
            longPressed = false;
            // If no move, cancel or up removes it within 400 ms, LongPressHandler fires.
            longPressHandler.sendEmptyMessageDelayed(0, 400);
            break;
        case MotionEvent.ACTION_MOVE:
            // Distance scrolled since the press, in either direction.
            int currentScrollX = Math.abs(holder.scrollView.getScrollX()-startScrollX);
            // A drift of 2px or less keeps the long press pending; larger moves fall through to
            // the cancel branch and drop it. Returning false lets the scroll view handle the move
            // itself.
            if(currentScrollX<=2) return false; // 滑动距离很小，不做移动操作
        case MotionEvent.ACTION_CANCEL: // 触摸取消
            longPressHandler.removeMessages(0);
            return false;
        case MotionEvent.ACTION_UP:
            final int btnwidth = holder.deleteButton.getWidth();
            final int currentScrollXUP = holder.scrollView.getScrollX();
            longPressHandler.removeMessages(0);
            // An unchanged offset counts as a tap, unless the long press already fired.
            if (currentScrollXUP == startScrollX) { // 滑动位置无变化
                if (longPressed) return false;
                Intent intent = new Intent(adapter.context, FriendCicleActivity.class);
                intent.putExtra("userid", item.getFriend().getUserid());
                adapter.context.startActivity(intent);
            } else if (currentScrollXUP > btnwidth / 2) { // 向右侧已经滑动的距离超过按钮宽度的1/2，则显示删除按钮
                // Only one row stays open: the previously opened one is closed first.
                if (adapter.openedHolder != null) {
                    adapter.openedHolder.scrollView.smoothScrollTo(0, 0);
                }
                holder.scrollView.smoothScrollTo(btnwidth, 0);
                adapter.openedHolder = holder;
            } else {
                holder.scrollView.smoothScrollTo(0, 0);
            }
            // The up event is consumed so the scroll view does not apply its own fling after the
            // snap.
            return true;
        }
        return false;
    }
}
