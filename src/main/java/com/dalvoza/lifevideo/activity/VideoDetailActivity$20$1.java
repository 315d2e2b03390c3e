/*
 * Anonymous TypeToken subclass that captures the generic Result<VideoDetail> type, which erasure
 * would otherwise hide, so Gson can parse the video detail reply.
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.bean.VideoDetail;

class VideoDetailActivity$20$1 extends TypeToken<Result<VideoDetail>> {

    final VideoDetailActivity$20 detailCallback;

    VideoDetailActivity$20$1(VideoDetailActivity$20 vd20) {
        this.detailCallback = vd20;
    }
}
