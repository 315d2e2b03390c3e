/*
 * Listens to scroll changes of an observable scroll view. Each change posts a delayed message with
 * the scroll position to mainHandler and stores it in retryCount. While autoPlay is set and no
 * slide is running, it also slides imageLayout 150 pixels to the right.
 */
package com.dalvoza.lifevideo.activity;

import android.os.Message;
import android.view.animation.TranslateAnimation;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

class VideoDetailActivity$20$5
        implements ObservableScrollViewCallbacks {
    /**
     * True from the start of the slide animation to its end, as set by VideoDetailActivity$20$5$1.
     */
    boolean animating = false;
    final VideoDetailActivity$20 outer;
    /**
     * Moves horizontally from 0 to 150 pixels, with no vertical movement.
     */
    TranslateAnimation slideAnimation = new TranslateAnimation(0.0F, 150.0F, 0.0F, 0.0F);

    VideoDetailActivity$20$5(VideoDetailActivity$20 outer) {
        this.outer = outer;
    }

    @Override
    public void onDownMotionEvent() {}

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging)
    {
        Message msg = new Message();
        msg.arg1 = scrollY;
        msg.what = 0;
        // Removing any pending message 0 before posting keeps only the newest position. Scrolls at
        // 0, 100 and 250 ms deliver just the last one, at 550 ms.
        this.outer.activity.mainHandler.removeMessages(0);
        this.outer.activity.mainHandler.sendMessageDelayed(msg, 300L);
        this.outer.activity.retryCount = scrollY;
        // While a slide is running, scrolls only update the message and retryCount.
        if (this.animating) {
            return;
        }
        if (!this.outer.activity.autoPlay) {
            return;
        }
        this.slideAnimation.setDuration(200L);
        // fillAfter keeps imageLayout at its shifted position once the animation ends.
        this.slideAnimation.setFillAfter(true);
        this.slideAnimation.setAnimationListener(new VideoDetailActivity$20$5$1(this));
        this.outer.activity.imageLayout.startAnimation(this.slideAnimation);
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {}
}
