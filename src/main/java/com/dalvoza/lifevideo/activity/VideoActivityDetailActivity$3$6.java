/*
 * Opens the action detail screen for the single video shown in the top card, passing the campaign
 * id and rules text along.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;

class VideoActivityDetailActivity$3$6 implements android.view.View.OnClickListener
{
	final VideoActivityDetailActivity$3 callback;

	VideoActivityDetailActivity$3$6(VideoActivityDetailActivity$3 owner)
	{
		callback = owner;
	}

	public void onClick(View view)
	{
		Intent intent = new Intent(callback.activity, VideoActionDetailActivity.class);
		// Always index 0, because $3 attaches this listener only on the branch where the video
		// list holds at most one entry.
		intent.putExtra("videoid", callback.activity.detail.getVideos().get(0).getVideoid());
		intent.putExtra("actionid", callback.activity.actionId);
		intent.putExtra("rule", callback.activity.rules);
		callback.activity.startActivity(intent);
	}
}
