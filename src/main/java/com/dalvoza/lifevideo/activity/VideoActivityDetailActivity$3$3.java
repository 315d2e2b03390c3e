/*
 * Requests fresh chart data through loadCharts when ivRefresh is tapped; $3 attaches it only after
 * initPages has built the fragments.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

class VideoActivityDetailActivity$3$3 implements View.OnClickListener
{
	final VideoActivityDetailActivity$3 callback;

	VideoActivityDetailActivity$3$3(VideoActivityDetailActivity$3 owner)
	{
		callback = owner;
	}

	public void onClick(View view)
	{
		callback.activity.loadCharts();
	}
}
