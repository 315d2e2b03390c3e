/*
 * Gson type token capturing Result<PlayComplete>, so VideoDetailActivity$13 can parse its reply
 * into that generic type despite erasure.
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.bean.PlayComplete;
import com.dalvoza.lifevideo.bean.Result;

class VideoDetailActivity$13$1 extends TypeToken<Result<PlayComplete>> {

    VideoDetailActivity$13$1(VideoDetailActivity$13 outer) {
        this.outer = outer;
    }

    final VideoDetailActivity$13 outer;
}
