/*
 * Binds a list of ActivityDetail.ActivityIntegral entries to rows inflated from
 * item_activity_integral with the owning IntegralDialog's context. A ViewHolder kept in each row's
 * tag lets recycled rows skip the findViewById calls.
 */
package com.dalvoza.lifevideo.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.ActivityDetail;

import java.util.List;

class IntegralAdapter extends BaseAdapter {
	/**
	 * Raw List; getView casts each element to ActivityDetail.ActivityIntegral.
	 */
	final List items;
	final IntegralDialog dialog;

	IntegralAdapter(IntegralDialog dialog, List list) {
		super();
		this.dialog = dialog;
		items = list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// A new row is inflated only when there is no view to recycle; otherwise its holder comes
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder(this);
			view = View.inflate(dialog.context, R.layout.item_activity_integral, null);
			holder.dateText = (TextView) view.findViewById(R.id.tv_time);
			holder.contentText = (TextView) view.findViewById(R.id.tv_text);
			holder.integralText = (TextView) view.findViewById(R.id.tv_integral);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		holder.dateText.setText(((ActivityDetail.ActivityIntegral) items.get(position)).getDate());
		String string = "";
		// Type 1 shows the entry's video title, type 2 a fixed invitation label, and any other
		// type an empty string.
		switch (((ActivityDetail.ActivityIntegral) items.get(position)).getType()) {
			case 1:
				string = ((ActivityDetail.ActivityIntegral) items.get(position)).getVideotitle();
				break;
			case 2:
				string = "邀请积分";
				break;
			default:
				break;
		}
		holder.contentText.setText(string);
		// Concatenating with "" turns the integral value into a String for setText.
		holder.integralText.setText("" + ((ActivityDetail.ActivityIntegral) items.get(position)).getIntegral());
		return view;

	}
}
