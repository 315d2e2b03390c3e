/*
 * Expand/collapse toggle for the winner grid that $6 attaches, switching between the first-row
 * height and the full grid height.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

class VideoActivityDetailActivity$6$4 implements View.OnClickListener
{
	final VideoActivityDetailActivity$6 callback;

	VideoActivityDetailActivity$6$4(VideoActivityDetailActivity$6 owner)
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
		// The flip happens after resizing, so the flag names the state now on screen.
		callback.activity.expanded = !callback.activity.expanded;
	}
}
