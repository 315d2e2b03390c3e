/*
 * Click handler that delegates to the activity's onBackPressed, so the activity's back-key
 * handling also applies to this button.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

class VideoActionDetailActivity$22 implements View.OnClickListener {
    final VideoActionDetailActivity activity;

    VideoActionDetailActivity$22(VideoActionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
