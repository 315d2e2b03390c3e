/*
 * Opens BannerActivity with the title 活动规则 (activity rules) and a rules page for this campaign; $3
 * attaches it to tvArrow.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.view.View;

import com.dalvoza.lifevideo.R;

class VideoActivityDetailActivity$3$2 implements View.OnClickListener
{
	final VideoActivityDetailActivity$3 callback;

	VideoActivityDetailActivity$3$2(VideoActivityDetailActivity$3 owner)
	{
		callback = owner;
	}

	public void onClick(View view)
	{
		Intent intent = new Intent(callback.activity, BannerActivity.class);
		intent.putExtra("title", "活动规则");
		// actionId is appended to the string resource with no separator added in between.
		intent.putExtra("url", callback.activity.getString(R.string.campaign_rules_page_url) + callback.activity.actionId);
		callback.activity.startActivity(intent);
	}
}
