/*
 * Opens the action detail screen for the single video in the top card, as set up by the reload in
 * $6.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;

class VideoActivityDetailActivity$6$5 implements View.OnClickListener
{
	final VideoActivityDetailActivity$6 callback;

	VideoActivityDetailActivity$6$5(VideoActivityDetailActivity$6 owner)
	{
		callback = owner;
	}

	public void onClick(View view)
	{
		Intent intent = new Intent(callback.activity, VideoActionDetailActivity.class);
		// Index 0 only, because this listener is attached on the branch where there is at most one
		// video.
		intent.putExtra("videoid", callback.activity.detail.getVideos().get(0).getVideoid());
		intent.putExtra("actionid", callback.activity.actionId);
		intent.putExtra("rule", callback.activity.rules);
		callback.activity.startActivity(intent);
	}
}
