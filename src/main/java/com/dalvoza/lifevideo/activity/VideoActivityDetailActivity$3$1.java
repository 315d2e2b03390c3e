/*
 * Subclasses TypeToken so that the generic type Result<ActivityDetail> survives erasure, letting
 * $3 pass it to Gson through getType and get the nested result back as an ActivityDetail.
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.bean.ActivityDetail;
import com.dalvoza.lifevideo.bean.Result;

class VideoActivityDetailActivity$3$1 extends TypeToken<Result<ActivityDetail>>{

	final VideoActivityDetailActivity$3 callback;

	VideoActivityDetailActivity$3$1(VideoActivityDetailActivity$3 owner)
	{
		super();
		callback = owner;
	}
}
