/*
 * Expand/collapse toggle for the award list that the reload in $6 attaches; it behaves the same as
 * $3$4.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

class VideoActivityDetailActivity$6$3 implements View.OnClickListener
{
	final VideoActivityDetailActivity$6 callback;

	VideoActivityDetailActivity$6$3(VideoActivityDetailActivity$6 owner)
	{
		callback = owner;
	}

	@Override
	public void onClick(View v)
	{
		if (callback.activity.expanded)
		{
			callback.activity.tvShowAll.setText("展开");
			callback.activity.getListPreviewHeight(callback.activity.llAward);
		} else
		{
			callback.activity.tvShowAll.setText("收起");
			callback.activity.getListHeight(callback.activity.llAward);
		}
		// Shares expanded with the other toggles; $6 resets it before attaching this one.
		callback.activity.expanded = !callback.activity.expanded;
	}
}
