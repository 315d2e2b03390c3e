/*
 * Close-button handler. If the video is playing, it pauses playback and asks for confirmation, and
 * playback resumes when the prompt closes. Otherwise it finishes the activity at once.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

import com.dalvoza.lifevideo.util.DialogFactory;

class VideoActionDetailActivity$21 implements View.OnClickListener {
    final VideoActionDetailActivity activity;

    VideoActionDetailActivity$21(VideoActionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.videoView.isPlaying()) {
            this.activity.videoView.pause();
            DialogFactory.showConfirmDialog(this.activity, "当前视频正在播放，确认退出播放？", true, "确定", "取消", new VideoActionDetailActivity$21$1(this)).setOnDismissListener(new VideoActionDetailActivity$21$2(this));
        } else {
            this.activity.finish();
        }
    }
}
