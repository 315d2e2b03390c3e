/*
 * Runs the delayed end-of-scroll step. $9 clears older messages, then posts the current offset as
 * arg1 with a 300 ms delay, and this runs when the newest message comes due.
 */
package com.dalvoza.lifevideo.activity;

import android.os.Handler;
import android.os.Message;
import android.view.animation.TranslateAnimation;

class VideoActivityDetailActivity$4 extends Handler
{
	final VideoActivityDetailActivity activity;

	VideoActivityDetailActivity$4(VideoActivityDetailActivity owner)
	{
		activity = owner;
	}

	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// 只有停止滚动后的最后一条消息才把分享按钮移回来
		if (activity.lastScrollY == msg.arg1)
		{
			// Slides llImg from an x offset of 110 px to -10 px over 200 ms and holds the end
			// position; setting animationEnabled again lets $9 slide the button out on the next
			// scroll.
			TranslateAnimation animation = new TranslateAnimation(110, -10, 0, 0);
			animation.setDuration(200L);
			animation.setFillAfter(true);
			activity.llImg.startAnimation(animation);
			activity.animationEnabled = true;
		}
	}
}
