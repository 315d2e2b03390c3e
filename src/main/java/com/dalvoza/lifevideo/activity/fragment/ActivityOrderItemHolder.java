package com.dalvoza.lifevideo.activity.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the five view references of one ranking row so ActivityOrderItemAdapter looks them up
 * once per inflated view, and keeps the adapter it was built for.
 */
class ActivityOrderItemHolder {
	public ImageView rankImage;
	public TextView rankText;
	public ImageView avatarImage;
	public TextView nameText;
	public TextView scoreText;
	final ActivityOrderItemAdapter adapter;
	ActivityOrderItemHolder(ActivityOrderItemAdapter activityOrderItemAdapter) {
		adapter = activityOrderItemAdapter;
	}
}
