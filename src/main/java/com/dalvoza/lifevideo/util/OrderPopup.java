/*
 * A full-width white popup with two price-order choices, shown below an anchor. A tap closes it
 * and reports the choice to the listener. setSelectedTab only recolours the two texts, so it can
 * be called before or after show.
 */
package com.dalvoza.lifevideo.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;

/**
 * 价格排序弹窗，显示在排序栏下方；选中一项后关闭
 */
public class OrderPopup extends PopupWindow implements View.OnClickListener {
	private OrderPopupListener listener;
	private TextView lowToHighText;
	private TextView highToLowText;

	public OrderPopup(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_order, null);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		setFocusable(true);
		lowToHighText = (TextView) view.findViewById(R.id.tv_order_low);
		highToLowText = (TextView) view.findViewById(R.id.tv_order_high);
		lowToHighText.setOnClickListener(this);
		highToLowText.setOnClickListener(this);
	}

	public void setListener(OrderPopupListener listener) {
		this.listener = listener;
	}

	/**
	 * sortType 1 is low to high and 2 high to low; any other value marks neither.
	 */
	public void setSelectedTab(int sortType) {
		lowToHighText.setTextColor(sortType == 1 ? Color.rgb(249, 190, 0) : Color.rgb(153, 153, 153));
		highToLowText.setTextColor(sortType == 2 ? Color.rgb(249, 190, 0) : Color.rgb(153, 153, 153));
	}

	public void show(LinearLayout anchor) {
		// The popup drops down from the anchor's bottom-left corner, and its MATCH_PARENT width
		// spans the window.
		showAsDropDown(anchor);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		// The low-to-high text reports onDescSelected and every other click reports onEscSelected,
		// as OrderPopupListener lays out. A listener must be set before either text is tapped.
		if (v.getId() == R.id.tv_order_low) {
			listener.onDescSelected();
		} else {
			listener.onEscSelected();
		}
	}
}
