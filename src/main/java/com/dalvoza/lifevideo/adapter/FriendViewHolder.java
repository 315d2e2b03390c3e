/*
 * Caches the views of one friend row, stored as the row view's tag, so getView can skip
 * findViewById when the view is reused.
 */
package com.dalvoza.lifevideo.adapter;

import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class FriendViewHolder {
	public HorizontalScrollView scrollView;
	public RelativeLayout collectionLayout;
	public Button deleteButton;
	public ImageView avatarView;
	TextView nameView;
	TextView alphaView;
}
