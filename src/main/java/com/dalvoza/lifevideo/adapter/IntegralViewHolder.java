/*
 * Looks up the four text views of an integral row once, from the inflated item_integral view
 * passed in, so IntegralAdapter can refill them on each bind.
 */
package com.dalvoza.lifevideo.adapter;

import android.view.View;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;

public class IntegralViewHolder {
	final IntegralAdapter owner;
	public TextView desc;
	public TextView date;
	public TextView money;
	//视频标题
	TextView videoTitle;
	
	public IntegralViewHolder(IntegralAdapter adapter,View view) {
		owner = adapter;
		desc = (TextView) view.findViewById(R.id.item_integraldes);
		date = (TextView) view.findViewById(R.id.item_integraldate);
		money = (TextView) view.findViewById(R.id.item_integralmoney);
		videoTitle = (TextView) view.findViewById(R.id.tv_videotitle);
	}

}
