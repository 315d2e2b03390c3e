/*
 * Looks up the six text views of an integral row once so that IntegralAdapter2 can rebind recycled
 * rows without searching the view tree again.
 */
package com.dalvoza.lifevideo.adapter;

import android.view.View;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;

public class IntegralViewHolder2 {
	public TextView description;
	public TextView date;
	public TextView money;
	TextView orderId;
    TextView videoTitle;
    final TextView status;
    final IntegralAdapter2 adapter;

	/**
	 * The view must be an inflated item_integral row; otherwise the lookups return null.
	 */
	public IntegralViewHolder2(IntegralAdapter2 integralAdapter, View view) {
        adapter = integralAdapter;
		description = (TextView) view.findViewById(R.id.item_integraldes);
		date = (TextView) view.findViewById(R.id.item_integraldate);
		orderId = (TextView) view.findViewById(R.id.item_integralid);
		money = (TextView) view.findViewById(R.id.item_integralmoney);
		status = (TextView) view.findViewById(R.id.item_integralstatus);
		videoTitle = (TextView) view.findViewById(R.id.tv_videotitle);
	}
}
