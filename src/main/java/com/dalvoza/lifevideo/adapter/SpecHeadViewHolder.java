/*
 * Holds one spec row's name label and the LineWrapLayoutNew that SpecHeadAdapter fills with the
 * spec's values. Both views are looked up once, when RecyclerView creates the holder.
 */
package com.dalvoza.lifevideo.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.view.LineWrapLayoutNew;

class SpecHeadViewHolder extends RecyclerView.ViewHolder {

	final TextView specName;
	final LineWrapLayoutNew specLayout;

	public SpecHeadViewHolder(View itemView) {
		super(itemView);
		specName = (TextView) itemView.findViewById(R.id.tv_spec);
		specLayout = (LineWrapLayoutNew) itemView.findViewById(R.id.lw_spec);
	}

}
