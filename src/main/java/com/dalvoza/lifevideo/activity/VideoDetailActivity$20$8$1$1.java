/*
 * Gson type token that carries the full generic type Result<ShareUrl>. It lets fromJson build a
 * ShareUrl inside the result.
 */
package com.dalvoza.lifevideo.activity;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.bean.ShareUrl;

class VideoDetailActivity$20$8$1$1
        extends TypeToken<Result<ShareUrl>> {
    final VideoDetailActivity$20$8$1 outer;

    VideoDetailActivity$20$8$1$1(VideoDetailActivity$20$8$1 outer) {
        this.outer = outer;
    }
}
