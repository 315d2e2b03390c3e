package com.dalvoza.lifevideo.activity;

import android.view.View;

/**
 * The back button. It closes the screen.
 */
class VideoActivityDetailActivity$10 implements View.OnClickListener
{
	final VideoActivityDetailActivity activity;

	VideoActivityDetailActivity$10(VideoActivityDetailActivity paramVideoActivityDetailActivity)
	{
		activity = paramVideoActivityDetailActivity;
	}

	public void onClick(View paramView)
	{
		activity.finish();
	}
}
