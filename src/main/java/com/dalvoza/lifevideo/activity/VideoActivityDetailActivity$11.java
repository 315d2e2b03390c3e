/*
 * Opens VideoActionDetailActivity for a tapped cell of the video grid, passing the video id, the
 * campaign id and the rules text as extras.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class VideoActivityDetailActivity$11 implements AdapterView.OnItemClickListener
{
	final VideoActivityDetailActivity activity;

	VideoActivityDetailActivity$11(VideoActivityDetailActivity owner)
	{
		activity = owner;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(activity, VideoActionDetailActivity.class);
		// The grid's VideoAdapter is built from detail.getVideos(), so the tapped position indexes
		// that same list.
		intent.putExtra("videoid", activity.detail.getVideos().get(position).getVideoid());
		intent.putExtra("actionid", activity.actionId);
		intent.putExtra("rule", activity.rules);
		activity.startActivity(intent);
	}
}
