/*
 * Keeps the animating flag of the scroll callbacks in step with the slide animation, setting it at
 * start and clearing it, together with autoPlay, at end.
 */
package com.dalvoza.lifevideo.activity;

import android.view.animation.Animation;

class VideoDetailActivity$20$5$1
        implements Animation.AnimationListener {
    final VideoDetailActivity$20$5 outer;

    VideoDetailActivity$20$5$1(VideoDetailActivity$20$5 outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        this.outer.animating = false;
        // With autoPlay cleared, later scrolls no longer start the slide until autoPlay is set
        // again.
        this.outer.outer.activity.autoPlay = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation)
    {
        this.outer.animating = true;
    }
}
