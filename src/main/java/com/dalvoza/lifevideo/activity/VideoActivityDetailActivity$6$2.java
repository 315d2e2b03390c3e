/*
 * Resizes the ViewPager to the visible page's content height after $6 rebinds the charts.
 */
package com.dalvoza.lifevideo.activity;

import android.view.ViewGroup;

class VideoActivityDetailActivity$6$2 implements Runnable
{
	final VideoActivityDetailActivity$6 callback;

	VideoActivityDetailActivity$6$2(VideoActivityDetailActivity$6 owner)
	{
		callback = owner;
	}

	public void run()
	{
		// The page comes from currentPage, which $8 updates on every page change.
		int i = callback.activity.fragments.get(callback.activity.currentPage).computeTotalHeight();
		ViewGroup.LayoutParams params = callback.activity.viewPager.getLayoutParams();
		params.height = i;
		callback.activity.viewPager.setLayoutParams(params);
	}
}
