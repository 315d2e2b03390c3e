/*
 * Holds the views of one video card row; VideoCardAdapter stores it as the row's tag so that
 * recycled rows skip the lookups.
 */
package com.dalvoza.lifevideo.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class VideoCardHolder {
    ImageView topImage;
    TextView titleView;
    TextView detailView;
    TextView timeView;
    TextView oldTimeView;
    RelativeLayout timeLayout;
    public ImageView tipsImage;

    public VideoCardHolder(){

    }
}
