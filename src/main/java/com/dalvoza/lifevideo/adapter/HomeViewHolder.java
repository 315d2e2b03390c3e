/*
 * Caches the views of one home row, found once at inflate and kept in the view tag, together with
 * the adapter that created it.
 */
package com.dalvoza.lifevideo.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class HomeViewHolder {
	ImageView image;
	TextView titleView;
	TextView timeView;
	TextView statusView;
	/** 新手教程 */
	public RelativeLayout tipLayout;
	public ImageView tipIcon;
	public TextView tipClose;
	final HomeListAdapter owner;

	HomeViewHolder(HomeListAdapter adapter) {
		owner = adapter;
	}
}
