/*
 * Holds references to one row's views, an optional CountDownTimer and the ActivityAdapter that
 * created it; it has no behaviour of its own, and the constructor only records the adapter.
 */
package com.dalvoza.lifevideo.adapter;

import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CountdownViewHolder {
	public LinearLayout rootLayout;	
	ImageView coverView;
	TextView labelView;
	public TextView titleView;
	public TextView durationView;
	TextView timeView;
	public TextView statusView;
	public TextView priceView;
	public TextView countView;
	public LinearLayout actionLayout;
	
	CountDownTimer countDownTimer;

	final ActivityAdapter adapter;

	CountdownViewHolder(ActivityAdapter adapter) {
		this.adapter = adapter;
	}
}
