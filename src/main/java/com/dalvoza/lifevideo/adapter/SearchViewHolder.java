/*
 * Caches one search row's views for reuse; addView and sendView swap visibility by the friend's
 * state.
 */
package com.dalvoza.lifevideo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

 final class SearchViewHolder {
	public ImageView avatarView;
	TextView nameView;
	public TextView phoneView;
	public TextView addView;
        public TextView sendView;
}
