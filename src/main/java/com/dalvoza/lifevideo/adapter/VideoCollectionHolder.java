/*
 * Caches one collected video row's views; the adapter's openHolder field keeps the instance whose
 * delete button is currently swiped open.
 */
package com.dalvoza.lifevideo.adapter;

import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class VideoCollectionHolder {

	ImageView coverImage;
	TextView titleView;
	TextView descView;
	Button deleteButton;
	
	HorizontalScrollView scrollView;
	LinearLayout container;
}
