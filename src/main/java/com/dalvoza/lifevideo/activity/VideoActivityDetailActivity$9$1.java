/*
 * Tracks the slide-out animation of the share button that $9 starts.
 */
package com.dalvoza.lifevideo.activity;

import android.view.animation.Animation;

class VideoActivityDetailActivity$9$1 implements Animation.AnimationListener
{
	final VideoActivityDetailActivity$9 listener;

	VideoActivityDetailActivity$9$1(VideoActivityDetailActivity$9 owner)
	{
		listener = owner;
	}

	public void onAnimationEnd(Animation animation)
	{
		listener.animating = false;
		// Clearing animationEnabled stops $9 from starting the slide again until the $4 handler
		// re-arms it once scrolling stops.
		listener.activity.animationEnabled = false;
	}

	public void onAnimationRepeat(Animation animation)
	{
	}

	public void onAnimationStart(Animation animation)
	{
		listener.animating = true;
	}
}
