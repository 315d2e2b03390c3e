package com.dalvoza.lifevideo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plain view-holder with fields for item rows; no behaviour of its own.
 */
class ItemHolder {

	public LinearLayout contentLayout;
	public ImageView coverView;
	TextView priceView;
	TextView titleView;
	public TextView nameView;
	public TextView descView;
	LinearLayout detailLayout;
	TextView countView;
	TextView subtitleView;
	TextView statusView;	
}
