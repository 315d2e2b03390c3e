/*
 * Caches a video row's views, found once when the row is inflated and kept in its tag, together
 * with the adapter that made it.
 */
package com.dalvoza.lifevideo.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class VideoViewHolder {
	ImageView image;
	TextView titleView;
	TextView timeView;
	TextView statusView;
	/** 新手教程 */
	public RelativeLayout tipLayout;
	public ImageView tipIcon;
	public TextView tipClose;
	final VideoListAdapter owner;

	VideoViewHolder(VideoListAdapter adapter) {
		owner = adapter;
	}
}
