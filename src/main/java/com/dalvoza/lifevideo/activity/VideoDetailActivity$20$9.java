/*
 * Starts the share flow for the current video: it shows the loading dialog, then asks the server
 * for a share link and sends the reply to VideoDetailActivity$20$9$1.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

import com.dalvoza.lifevideo.api.ApiClient;

class VideoDetailActivity$20$9
        implements View.OnClickListener {
    final VideoDetailActivity$20 outer;

    VideoDetailActivity$20$9(VideoDetailActivity$20 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view)
    {
        this.outer.activity.loadingDialog.show();
        ApiClient.getInstance().shareVideo(this.outer.activity.videoDetail.getVideo().getVideoid(), new VideoDetailActivity$20$9$1(this));
    }
}
