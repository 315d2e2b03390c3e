/*
 * Holds the row views that OrderListAdapter2.getView finds once when it inflates item_order and
 * reads back from the row's tag on reuse, together with the adapter that created it.
 */
package com.dalvoza.lifevideo.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class OrderViewHolder {
    TextView orderNumberView;//订单编号
    TextView statusView;//订单状态
    TextView goodsNameView; //商品名称
    TextView priceView; //商品价格
    LinearLayout buttonLayout;//下面的按钮容器
    TextView actionView;// 下面的主要操作
    public TextView cancelView;//取消订单
    public TextView totalView;//商品合计价格
    public ImageView deleteView;//删除订单
    LinearLayout imageLayout;//订单图片展示
    final OrderListAdapter2 adapter;// 所属适配器
    OrderViewHolder(OrderListAdapter2 orderListAdapter) {
        this.adapter = orderListAdapter;
    }
}
