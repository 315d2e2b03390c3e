/*
 * Subclassing TypeToken fixes the generic type Result<ActivityDetail>, which
 * VideoActionDetailActivity$24.onSuccess passes to Gson through getType().
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.bean.ActivityDetail;
import com.dalvoza.lifevideo.bean.Result;

class VideoActionDetailActivity$24$1 extends TypeToken<Result<ActivityDetail>>
{
  final VideoActionDetailActivity$24 owner;

  VideoActionDetailActivity$24$1(VideoActionDetailActivity$24 owner)
  {
    this.owner = owner;
  }
}
