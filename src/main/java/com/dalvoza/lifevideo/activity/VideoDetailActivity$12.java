/*
 * Click handler that finishes the activity, asking for confirmation first only while the video is
 * playing.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.view.CommonDialog;

class VideoDetailActivity$12 implements android.view.View.OnClickListener {

    VideoDetailActivity$12(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Pausing before the prompt keeps the video from running behind it; confirming finishes
        // through VideoDetailActivity$12$1, and any dismissal resumes playback through
        // VideoDetailActivity$12$2.
        if (activity.videoView.isPlaying()) {
            activity.videoView.pause();
            CommonDialog commondialog = DialogFactory.showConfirmDialog(activity, "\u5F53\u524D\u89C6\u9891\u6B63\u5728\u64AD\u653E\uFF0C\u786E\u8BA4\u9000\u51FA\u64AD\u653E\uFF1F", true, "\u786E\u5B9A", "\u53D6\u6D88", new VideoDetailActivity$12$1(this));
            commondialog.setOnDismissListener(new VideoDetailActivity$12$2(this));
        } else {
            activity.finish();
        }
    }

    final VideoDetailActivity activity;
}
