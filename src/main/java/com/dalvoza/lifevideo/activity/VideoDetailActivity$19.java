/*
 * Click handler that routes a view click to the detail activity's onBackPressed, so it behaves
 * like the system back key.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

class VideoDetailActivity$19 implements View.OnClickListener {

    final VideoDetailActivity activity;

    VideoDetailActivity$19(VideoDetailActivity videoDetailActivity) {
        this.activity = videoDetailActivity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }


}
