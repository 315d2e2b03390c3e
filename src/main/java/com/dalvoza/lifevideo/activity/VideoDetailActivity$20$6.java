/*
 * Toggles the guide text and its divider line between shown and gone, and swaps the arrow icon to
 * match.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

import com.dalvoza.lifevideo.R;

class VideoDetailActivity$20$6
        implements View.OnClickListener {
    final VideoDetailActivity$20 outer;

    VideoDetailActivity$20$6(VideoDetailActivity$20 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View view)
    {
        // 8 is the value of View.GONE. An INVISIBLE guide text therefore takes the hide branch
        // below, not this one.
        if (this.outer.activity.guideText.getVisibility() == 8)
        {
            this.outer.activity.guideText.setVisibility(View.VISIBLE);
            this.outer.activity.lineView.setVisibility(View.VISIBLE);
            this.outer.activity.arrowImage.setImageResource(R.drawable.icon_xiala);
            return;
        }
        this.outer.activity.guideText.setVisibility(View.GONE);
        this.outer.activity.lineView.setVisibility(View.GONE);
        this.outer.activity.arrowImage.setImageResource(R.drawable.icon_arrow_right);
    }
}
