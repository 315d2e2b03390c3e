/*
 * Toggles the guide section. When the section is hidden, a click shows the guide and its separator
 * line with the down arrow; otherwise it hides both and shows the right arrow.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

import com.dalvoza.lifevideo.R;

class VideoActionDetailActivity$23$2 implements View.OnClickListener {
    final VideoActionDetailActivity$23 detailCallback;

    VideoActionDetailActivity$23$2(VideoActionDetailActivity$23 detailCallback) {
        this.detailCallback = detailCallback;
    }

    @Override
    public void onClick(View view) {
        // 8 and 0 are View.GONE and View.VISIBLE. Only GONE counts as hidden here, so an INVISIBLE
        // guide is set to GONE on click rather than shown.
        if (this.detailCallback.activity.guideView.getVisibility() == 8) {
            this.detailCallback.activity.guideView.setVisibility(0);
            this.detailCallback.activity.lineView.setVisibility(0);
            this.detailCallback.activity.arrowIcon.setImageResource(R.drawable.icon_xiala);
            return;
        }
        this.detailCallback.activity.guideView.setVisibility(8);
        this.detailCallback.activity.lineView.setVisibility(8);
        this.detailCallback.activity.arrowIcon.setImageResource(R.drawable.icon_arrow_right);
    }
}
