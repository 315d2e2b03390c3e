/*
 * Resizes the ViewPager to the visible page's content height after a chart refresh.
 */
package com.dalvoza.lifevideo.activity;

import android.view.ViewGroup;

class VideoActivityDetailActivity$5$2 implements Runnable
{
	final VideoActivityDetailActivity$5 callback;

	VideoActivityDetailActivity$5$2(VideoActivityDetailActivity$5 owner)
	{
		callback = owner;
	}

	public void run()
	{
		// $8 keeps currentPage in step with the pager, so the visible page decides the height.
		int i = callback.activity.fragments.get(callback.activity.currentPage).computeTotalHeight();
		ViewGroup.LayoutParams params = callback.activity.viewPager.getLayoutParams();
		params.height = i;
		callback.activity.viewPager.setLayoutParams(params);
	}
}
