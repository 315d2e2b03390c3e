package com.dalvoza.lifevideo.view;

import android.view.View;

class CustomRatingbar$2
implements View.OnClickListener {
    final CustomRatingbar ratingBar;

    CustomRatingbar$2(CustomRatingbar ratingBar) {
        this.ratingBar = ratingBar;
    }

    @Override
    public void onClick(View v) {
        this.ratingBar.setProgress(2);
    }
}
