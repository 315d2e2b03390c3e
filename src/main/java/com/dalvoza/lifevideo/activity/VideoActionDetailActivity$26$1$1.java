/*
 * Subclassing TypeToken fixes the generic type Result<VideoDetail>, which
 * VideoActionDetailActivity$26$1.onSuccess passes to Gson through getType().
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.bean.VideoDetail;

class VideoActionDetailActivity$26$1$1 extends TypeToken<Result<VideoDetail>>
{
  final VideoActionDetailActivity$26$1 owner;

  VideoActionDetailActivity$26$1$1(VideoActionDetailActivity$26$1 owner)
  {
    this.owner = owner;
  }
}
