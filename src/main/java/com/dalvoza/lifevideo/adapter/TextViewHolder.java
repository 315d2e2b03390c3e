package com.dalvoza.lifevideo.adapter;

import android.widget.TextView;

/**
 * Fields for a section header and an hours/minutes/seconds countdown row.
 */
final class TextViewHolder {
	TextView titleView;
	TextView titleStatusView;

	public TextView hourView;
	public TextView minuteView;
	public TextView secondView;

	public TextView timeTitleView;

}
