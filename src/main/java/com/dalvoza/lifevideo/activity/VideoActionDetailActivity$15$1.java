/*
 * Gson type token that captures Result<PlayComplete>, so the play response is parsed with its
 * generic result type intact.
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.bean.PlayComplete;
import com.dalvoza.lifevideo.bean.Result;

class VideoActionDetailActivity$15$1 extends TypeToken<Result<PlayComplete>>
{
  final VideoActionDetailActivity$15 outer;

  VideoActionDetailActivity$15$1(VideoActionDetailActivity$15 outer)
  {
    this.outer = outer;
  }
}
