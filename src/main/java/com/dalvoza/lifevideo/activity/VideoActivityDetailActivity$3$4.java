/*
 * Switches the award ListView between a three-row preview and its full height, and flips the link
 * text between 展开 (expand) and 收起 (collapse).
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

class VideoActivityDetailActivity$3$4 implements View.OnClickListener
{
	final VideoActivityDetailActivity$3 callback;

	VideoActivityDetailActivity$3$4(VideoActivityDetailActivity$3 owner)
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
		// expanded is shared with the winner-grid toggle, and $3 resets it to false before
		// attaching either one.
		callback.activity.expanded = !callback.activity.expanded;
	}
}
