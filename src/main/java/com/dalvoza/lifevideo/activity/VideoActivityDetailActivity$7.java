/*
 * Sets the ViewPager's height to the current page's content height; initPages posts this 20 ms
 * after attaching the adapter.
 */
package com.dalvoza.lifevideo.activity;

import android.view.ViewGroup;

class VideoActivityDetailActivity$7 implements Runnable
{
	final VideoActivityDetailActivity activity;

	VideoActivityDetailActivity$7(VideoActivityDetailActivity owner)
	{
		activity = owner;
	}

	public void run()
	{
		// Needs the fragments list filled, which initPages does before posting this.
		int i = activity.fragments.get(activity.currentPage).computeTotalHeight();
		ViewGroup.LayoutParams params = activity.viewPager.getLayoutParams();
		params.height = i;
		activity.viewPager.setLayoutParams(params);
	}
}
