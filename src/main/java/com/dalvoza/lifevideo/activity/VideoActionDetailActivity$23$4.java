/*
 * Click handler for a share control. It shows the activity's loading dialog, then requests a share
 * link for the current video and action id, and VideoActionDetailActivity$23$4$1 handles the
 * reply.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

import com.dalvoza.lifevideo.api.ApiClient;

class VideoActionDetailActivity$23$4 implements View.OnClickListener {
    final VideoActionDetailActivity$23 owner;

    VideoActionDetailActivity$23$4(VideoActionDetailActivity$23 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.activity.loadingDialog.show();
        ApiClient.getInstance().shareVideoAction(this.owner.activity.activityDetail.getVideo().getVideoid(), this.owner.activity.actionId, new VideoActionDetailActivity$23$4$1(this));
    }
}
