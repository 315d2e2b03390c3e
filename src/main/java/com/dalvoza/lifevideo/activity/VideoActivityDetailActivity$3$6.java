package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the single video, which is index 0 of the video list.
 */
class VideoActivityDetailActivity$3$6 implements android.view.View.OnClickListener
{
	final VideoActivityDetailActivity$3 callback;

	VideoActivityDetailActivity$3$6(VideoActivityDetailActivity$3 paramVideoActivityDetailActivity3)
	{
		callback = paramVideoActivityDetailActivity3;
	}

	public void onClick(View paramView)
	{
		Intent localIntent = new Intent(callback.activity, VideoActionDetailActivity.class);
		// This listener is only set when the list has exactly one video.
		localIntent.putExtra("videoid", callback.activity.detail.getVideos().get(0).getVideoid());
		localIntent.putExtra("actionid", callback.activity.actionId);
		localIntent.putExtra("rule", callback.activity.rules);
		callback.activity.startActivity(localIntent);
	}
}
