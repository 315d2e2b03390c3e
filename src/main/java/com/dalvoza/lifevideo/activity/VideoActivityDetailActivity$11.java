package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the clicked video of a multi-video campaign. It passes the campaign id and rules along.
 */
class VideoActivityDetailActivity$11 implements AdapterView.OnItemClickListener
{
	final VideoActivityDetailActivity activity;

	VideoActivityDetailActivity$11(VideoActivityDetailActivity paramVideoActivityDetailActivity)
	{
		activity = paramVideoActivityDetailActivity;
	}

	public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		Intent localIntent = new Intent(activity, VideoActionDetailActivity.class);
		// The grid position indexes detail's video list, so the grid adapter must be built from
		// that same list.
		localIntent.putExtra("videoid", activity.detail.getVideos().get(paramInt).getVideoid());
		localIntent.putExtra("actionid", activity.actionId);
		localIntent.putExtra("rule", activity.rules);
		activity.startActivity(localIntent);
	}
}
