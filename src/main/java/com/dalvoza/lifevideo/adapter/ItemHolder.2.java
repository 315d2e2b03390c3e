package com.dalvoza.lifevideo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * View cache for one order row. Fields without a note are filled but never used in getView.
 */
class ItemHolder {

	TextView titleView;// 订单编号
	TextView countView;// 订单状态
	TextView subtitleView;
	TextView statusView;
	ImageView coverView;// 订单结束后显示的图标
	TextView nameView;// 去付款按钮
	TextView descView;// 支付总额
	TextView priceView;// 取消订单/确认收货按钮
	LinearLayout detailLayout;//按钮布局
	LinearLayout contentLayout;//中间包含商品和商品标题的布局
}
