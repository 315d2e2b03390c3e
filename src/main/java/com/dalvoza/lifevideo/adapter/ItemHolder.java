package com.dalvoza.lifevideo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View cache for one order row; no behaviour of its own. Fields without a note are filled but
 * never used in getView.
 */
class ItemHolder {

	public LinearLayout contentLayout;//中间包含商品和商品标题的布局
	public ImageView coverView;// 订单结束后显示的图标
	TextView priceView;// 取消订单/确认收货按钮
	TextView titleView;// 订单编号
	public TextView nameView;// 去付款按钮
	public TextView descView;// 支付总额
	LinearLayout detailLayout;//按钮布局
	TextView countView;// 订单状态
	TextView subtitleView;
	TextView statusView;	
}
