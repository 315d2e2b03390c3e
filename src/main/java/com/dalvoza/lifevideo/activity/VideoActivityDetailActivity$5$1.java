/*
 * Keeps the generic type Result<ActivityDetail> for Gson during the chart refresh in $5, in the
 * same way $3$1 does for the first load.
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.bean.ActivityDetail;
import com.dalvoza.lifevideo.bean.Result;

class VideoActivityDetailActivity$5$1 extends TypeToken<Result<ActivityDetail>>{

	final VideoActivityDetailActivity$5 callback;

	VideoActivityDetailActivity$5$1(VideoActivityDetailActivity$5 owner)
	{
		super();
		callback = owner;
	}
}
