/*
 * Holds the five views of a VideoAdapter row, looked up once at inflation and reused while the row
 * is recycled.
 */
package com.dalvoza.lifevideo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class VideoHolder {

    public ImageView tipsIcon;

    ImageView coverImage;

    TextView titleText;

    TextView timeText;

    TextView statusText;

    final VideoAdapter owner;

    VideoHolder(VideoAdapter adapter){
        super();
        owner = adapter;
    }
}
