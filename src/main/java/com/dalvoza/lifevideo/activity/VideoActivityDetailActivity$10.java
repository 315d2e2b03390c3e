/*
 * Closes the detail screen when the view it is attached to, the title-bar back button set up in
 * onCreate, is tapped.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

class VideoActivityDetailActivity$10 implements View.OnClickListener
{
	final VideoActivityDetailActivity activity;

	VideoActivityDetailActivity$10(VideoActivityDetailActivity owner)
	{
		activity = owner;
	}

	public void onClick(View view)
	{
		activity.finish();
	}
}
