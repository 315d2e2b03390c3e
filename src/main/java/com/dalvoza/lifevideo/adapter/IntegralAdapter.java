/*
 * Lists income and spending records from Integral beans, one item_integral row each, with views
 * cached in an IntegralViewHolder. Each row shows a description, a date with an optional order
 * number, an optional bracketed video title and a signed, colored amount.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.Integral;
import com.dalvoza.lifevideo.util.TimeUtils;

import java.util.List;

/**
 * 充值&支出
 */
public class IntegralAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Integral> integrals;
	private  Context context;

	public IntegralAdapter(Context context,List<Integral> integrals) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.integrals = integrals;
		
	}
	


	@Override
	public int getCount() {
		// A null list is treated as empty, giving zero rows.
		if (integrals != null) {
			return integrals.size();
		}
			return 0;
	}

	@Override
	public Object getItem(int position) {
		// Every position gives null here and id 0 below, so callers get no row object or stable id
		// from the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		IntegralViewHolder viewHolder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_integral, null);
			viewHolder = new IntegralViewHolder(this, convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (IntegralViewHolder) convertView.getTag();
		}
		Integral integral = integrals.get(position);
		if(integral != null){
			viewHolder.desc.setText(integral.getDes());
			if(!TextUtils.isEmpty(integral.getOrderid())){
				// With an order id present, the line shows the date, two spaces, then the
				// order-number label followed by the id.
				viewHolder.date.setText(TimeUtils.formatEpochSeconds(integral.getCreationdate()) + "  " +"订单编号:"+integral.getOrderid());
			}else{
				viewHolder.date.setText(TimeUtils.formatEpochSeconds(integral.getCreationdate()));
			}
			//视频标题
			if (TextUtils.isEmpty(integral.getVideotitle())) {
				viewHolder.videoTitle.setVisibility(View.GONE);
			} else {
				viewHolder.videoTitle.setVisibility(View.VISIBLE);
				viewHolder.videoTitle.setText("[" + integral.getVideotitle() + "]");
			}
			String type = integral.getIncometype();
			// An incometype of "0" marks spending, so money 50 shows as "-50" in gray
			// (102,102,102), while any other value shows "+50" in red-orange (255,91,59);
			// incometype must be non-null because equals is called on it.
			viewHolder.money.setText(type.equals("0") ? "-"+integral.getMoney():"+"+integral.getMoney());
			viewHolder.money.setTextColor(type.equals("0") ? Color.rgb(102 , 102, 102):Color.rgb(255, 91, 59));
		}
		
		return convertView;
	}


}
