/*
 * Bare holder of package-private view fields with no behaviour; only classes in the adapter
 * package can assign or read them.
 */
package com.dalvoza.lifevideo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of one friend-circle row, stored as the row's tag.
 */
final class CircleViewHolder2 {
	ImageView avatarView;
	TextView nameView;
	TextView timeView;
	TextView contentView;
	/** 全部 / 收回 */
	TextView toggleView;
	ImageView picView;
	TextView titleView;
	LinearLayout contentLayout;
}
