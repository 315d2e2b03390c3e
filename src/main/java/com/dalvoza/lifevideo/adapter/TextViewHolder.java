package com.dalvoza.lifevideo.adapter;

import android.widget.TextView;

/**
 * Views of a phone contact row: section letter, name, number, and the add, invite and sent labels.
 */
final class TextViewHolder {
	TextView alphaView;
	TextView nameView;

	public TextView phoneView;
	public TextView addView;
	public TextView inviteView;

	public TextView sendView;

}
