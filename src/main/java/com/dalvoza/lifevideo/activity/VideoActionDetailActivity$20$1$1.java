/*
 * Captures the generic type Result<PlayComplete> so Gson can parse an award claim response into a
 * typed PlayComplete payload instead of untyped maps.
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.bean.PlayComplete;
import com.dalvoza.lifevideo.bean.Result;

class VideoActionDetailActivity$20$1$1 extends TypeToken<Result<PlayComplete>> {
    final VideoActionDetailActivity$20$1 callback;

    VideoActionDetailActivity$20$1$1(VideoActionDetailActivity$20$1 callback) {
        this.callback = callback;
    }
}
