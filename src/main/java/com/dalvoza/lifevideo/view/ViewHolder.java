/*
 * Holds a row's three TextViews for IntegralAdapter; it is stored in the row view's tag.
 */
package com.dalvoza.lifevideo.view;

import android.widget.TextView;

class ViewHolder {


	public TextView dateText;
	public TextView contentText;
	public TextView integralText;
	final IntegralAdapter adapter;

	ViewHolder(IntegralAdapter adapter) {
		super();
		this.adapter = adapter;
	}
}
