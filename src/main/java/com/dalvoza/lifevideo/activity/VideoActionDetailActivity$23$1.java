/*
 * Captures the generic type Result<ActivityDetail> so Gson can parse the action detail response
 * into a typed ActivityDetail payload.
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.bean.ActivityDetail;
import com.dalvoza.lifevideo.bean.Result;

class VideoActionDetailActivity$23$1 extends TypeToken<Result<ActivityDetail>> {
    final VideoActionDetailActivity$23 detailCallback;

    VideoActionDetailActivity$23$1(VideoActionDetailActivity$23 detailCallback) {
        this.detailCallback = detailCallback;
    }
}
