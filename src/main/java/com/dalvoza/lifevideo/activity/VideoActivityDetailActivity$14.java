/*
 * Scrolls the page to the video section when the video tab in the title bar is tapped.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;
import android.view.ViewGroup;

import com.dalvoza.lifevideo.util.DensityUtils2;

class VideoActivityDetailActivity$14 implements View.OnClickListener
{
	final VideoActivityDetailActivity activity;

	VideoActivityDetailActivity$14(VideoActivityDetailActivity owner)
	{
		activity = owner;
	}

	public void onClick(View view)
	{
		int i = DensityUtils2.dip2px(activity, 80.0F);
		// Stops 80 dp above the container of rlVideos, 5 dp past the 85 dp line at which $9
		// highlights this tab.
		activity.scrollTo(((ViewGroup) activity.rlVideos.getParent()).getTop() - i);
	}
}
