/*
 * Caches one play record row's views; PlayRecordGroupAdapter.holder keeps the instance whose
 * scroll view is currently open.
 */
package com.dalvoza.lifevideo.adapter;

import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class PlayRecordHolder {

	ImageView coverImage;
	TextView titleView;
	Button deleteButton;
	
	HorizontalScrollView scrollView;
	LinearLayout container;
}
