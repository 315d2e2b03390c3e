package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the single video after a reload.
 */
class VideoActivityDetailActivity$6$5 implements View.OnClickListener
{
	final VideoActivityDetailActivity$6 callback;

	VideoActivityDetailActivity$6$5(VideoActivityDetailActivity$6 paramVideoActivityDetailActivity6)
	{
		callback = paramVideoActivityDetailActivity6;
	}

	public void onClick(View paramView)
	{
		Intent localIntent = new Intent(callback.activity, VideoActionDetailActivity.class);
		// This listener is only set when the video list has one entry.
		localIntent.putExtra("videoid", callback.activity.detail.getVideos().get(0).getVideoid());
		localIntent.putExtra("actionid", callback.activity.actionId);
		localIntent.putExtra("rule", callback.activity.rules);
		callback.activity.startActivity(localIntent);
	}
}
