/*
 * Captures the generic type Result<PlayComplete> so that Gson can build the play-complete reply
 * parsed in VideoActionDetailActivity$23$7$1.onSuccess.
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.bean.PlayComplete;
import com.dalvoza.lifevideo.bean.Result;

class VideoActionDetailActivity$23$7$1$1 extends TypeToken<Result<PlayComplete>> {
    final VideoActionDetailActivity$23$7$1 callback;

    VideoActionDetailActivity$23$7$1$1(VideoActionDetailActivity$23$7$1 outer) {
        this.callback = outer;
    }
}
