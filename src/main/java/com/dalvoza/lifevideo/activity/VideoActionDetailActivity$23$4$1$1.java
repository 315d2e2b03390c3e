/*
 * Captures the generic type Result<ShareUrl> so that Gson can build the share reply parsed in
 * VideoActionDetailActivity$23$4$1.onSuccess with ShareUrl content.
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.bean.ShareUrl;

class VideoActionDetailActivity$23$4$1$1 extends TypeToken<Result<ShareUrl>> {
    final VideoActionDetailActivity$23$4$1 callback;

    VideoActionDetailActivity$23$4$1$1(VideoActionDetailActivity$23$4$1 outer) {
        this.callback = outer;
    }
}
