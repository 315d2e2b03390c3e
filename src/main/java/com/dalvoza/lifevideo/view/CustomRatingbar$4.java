package com.dalvoza.lifevideo.view;

import android.view.View;

class CustomRatingbar$4
implements View.OnClickListener {
    final CustomRatingbar ratingBar;

    CustomRatingbar$4(CustomRatingbar ratingBar) {
        this.ratingBar = ratingBar;
    }

    @Override
    public void onClick(View v) {
        this.ratingBar.setProgress(4);
    }
}
