/*
 * Keeps the name, avatar, time and text views of one message row, so that MessageAdapter can find
 * them once and reuse them when a row view is recycled.
 */
package com.dalvoza.lifevideo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
* @description:好友圈中消息,分类的ViewHolder
*/
final class CircleViewHolder { 
	public TextView name;
	public ImageView head;
	public TextView time;
	public TextView content;
}
