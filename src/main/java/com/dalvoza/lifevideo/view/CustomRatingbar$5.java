package com.dalvoza.lifevideo.view;

import android.view.View;

class CustomRatingbar$5
implements View.OnClickListener {
    final CustomRatingbar ratingBar;

    CustomRatingbar$5(CustomRatingbar ratingBar) {
        this.ratingBar = ratingBar;
    }

    @Override
    public void onClick(View v) {
        this.ratingBar.setProgress(5);
    }
}
