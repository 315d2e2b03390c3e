/*
 * Switches the winner GridView between its first row and all of its rows, using the same 展开/收起
 * link text as the award toggle.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

class VideoActivityDetailActivity$3$5 implements View.OnClickListener
{
	final VideoActivityDetailActivity$3 callback;

	VideoActivityDetailActivity$3$5(VideoActivityDetailActivity$3 owner)
	{
		callback = owner;
	}

	@Override
	public void onClick(View v)
	{
		if (callback.activity.expanded)
		{
			callback.activity.tvShowAll.setText("展开");
			callback.activity.getGridPreviewHeight(callback.activity.llAwardResult);
		} else
		{
			callback.activity.tvShowAll.setText("收起");
			callback.activity.getGridHeight(callback.activity.llAwardResult);
		}
		// The flag is flipped after resizing, so the next tap takes the other branch.
		callback.activity.expanded = !callback.activity.expanded;
	}
}
