/*
 * TypeToken subclass capturing Result<PlayComplete> so Gson can parse the play-complete reply into
 * its generic type despite erasure.
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.bean.PlayComplete;
import com.dalvoza.lifevideo.bean.Result;

class VideoDetailActivity$20$11$1$1 extends TypeToken<Result<PlayComplete>> {

    final VideoDetailActivity$20$11$1 playCompleteCallback;

    VideoDetailActivity$20$11$1$1(VideoDetailActivity$20$11$1 vd201) {
        this.playCompleteCallback = vd201;
    }
}
