/*
 * Captures Result<PlayComplete> as a Gson type token so a reply can be parsed into that generic
 * type despite erasure; it holds its enclosing VideoDetailActivity$18$1 instance.
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.bean.PlayComplete;
import com.dalvoza.lifevideo.bean.Result;

class VideoDetailActivity$18$1$1 extends TypeToken<Result<PlayComplete>> {

    VideoDetailActivity$18$1$1(VideoDetailActivity$18$1 outer) {
        this.outer = outer;
    }

    final VideoDetailActivity$18$1 outer;
}
