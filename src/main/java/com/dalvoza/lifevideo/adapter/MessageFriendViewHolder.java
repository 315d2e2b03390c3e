/*
 * Bare holder of package-private views with no behaviour: the request's text views plus agree,
 * refuse and outcome labels.
 */
package com.dalvoza.lifevideo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one friend-request row, stored as the row's tag.
 */
final class MessageFriendViewHolder {
	ImageView headView;
	TextView nameView;
	TextView timeView;
	TextView contentView;
	TextView content1View;
	/** 同意 */
	TextView agreeView;
	/** 拒绝 */
	TextView disagreeView;
	/** 已通过 / 已拒绝 */
	TextView yijujueView;
}
