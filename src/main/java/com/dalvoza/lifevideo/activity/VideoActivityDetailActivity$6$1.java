/*
 * Keeps the generic type Result<ActivityDetail> for Gson during the full reload in $6, in the same
 * way $3$1 does for the first load.
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.bean.ActivityDetail;
import com.dalvoza.lifevideo.bean.Result;

class VideoActivityDetailActivity$6$1 extends TypeToken<Result<ActivityDetail>>{

	final VideoActivityDetailActivity$6 callback;

	VideoActivityDetailActivity$6$1(VideoActivityDetailActivity$6 owner)
	{
		super();
		callback = owner;
	}
}
