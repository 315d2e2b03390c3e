/*
 * Handles taps on llImg. Users with no stored user id go to LoginActivity; everyone else gets the
 * share popup.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalvoza.lifevideo.util.PrefsUtil;

class VideoActivityDetailActivity$12 implements View.OnClickListener
{
	final VideoActivityDetailActivity activity;

	VideoActivityDetailActivity$12(VideoActivityDetailActivity owner)
	{
		activity = owner;
	}

	public void onClick(View view)
	{
		// A missing pref falls back to the empty default, which counts as not logged in.
		if (TextUtils.isEmpty((String) PrefsUtil.get(activity, "userid", "")))
		{
			activity.startActivity(new Intent(activity, LoginActivity.class));
			return;
		}
		activity.share();
	}
}
