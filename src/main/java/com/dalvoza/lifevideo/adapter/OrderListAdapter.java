/*
 * Backs a list of orders. Each row shows the order number, the amount, a strip of award or goods
 * images chosen by orderType, and a status label whose buttons depend on the pay status. getView
 * creates new click listeners on every call, each holding this adapter and the row position, and
 * they read the orders, context and orderType fields directly when clicked. clear and addOrders do
 * not notify the view, so callers must call notifyDataSetChanged after them.
 */
package com.dalvoza.lifevideo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.bean.Award;
import com.dalvoza.lifevideo.bean.OrderList;
import com.dalvoza.lifevideo.bean.Shops;
import com.dalvoza.lifevideo.util.DensityUtils2;
import com.dalvoza.lifevideo.util.DisplayUtils;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

	/**
	 * Shared with the listener classes in this package, which index it by row position;
	 * CancelOrderCallback removes entries from it.
	 */
	List<OrderList> orders;
	/**
	 * Used to inflate rows and start activities; ConfirmReceiptCallback casts it to
	 * DpOrderActivity.
	 */
	Context context;
	/**
	 * 1 selects award rows and AwardPayActivity; any other value is treated as a goods order. It
	 * is also sent as the type extra and to the API calls.
	 */
	int orderType;
	/**商品图片显示选项*/
	private  DisplayImageOptions goodsImageOptions ; 
	/**
	 * Same caching as the goods options, but shows the award placeholder drawable while loading
	 * and on failure.
	 */
	private  final DisplayImageOptions awardImageOptions ;
	public boolean editable = false;

	/**
	 * A null list is replaced by an empty ArrayList so later calls need no null check; a non-null
	 * list is stored by reference, so the caller's list and this adapter share entries.
	 */
	public OrderListAdapter(Context context, List<OrderList> orders, int type) {
		if (null == orders) {
			orders = new ArrayList<OrderList>();
		}
		this.orders = orders;
		this.context = context;
		this.orderType = type;
		// Goods images are cached in memory and on disk, and the goods placeholder shows while
		// loading and on failure.
		this.goodsImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageOnLoading(R.drawable.image_zhanwei)
				.showImageOnFail(R.drawable.image_zhanwei).build();
		this.awardImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageOnLoading(R.drawable.image_zhanwei_award)
				.showImageOnFail(R.drawable.image_zhanwei_award).build();
	}

	/**
	 * Empties the shared list in place, which also empties the list the caller passed to the
	 * constructor.
	 */
	public void clear() {
		this.orders.clear();
	}

	/**
	 * Appends after the rows already held; call clear first to replace them instead.
	 */
	public void addOrders(List<OrderList> orders) {
		this.orders.addAll(orders);
	}

	@Override
	public int getCount() {
		if (this.orders == null) {
			return 0;
		}
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return this.orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift when an order is removed.
		return position;
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@SuppressWarnings({ "deprecation" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemHolder holder = null;

		// Both lists are read up front, though only the one chosen by orderType is used.
		List<Shops> goods = orders.get(position).getGoods(); // 订单中的商品信息
		List<Award> awards = orders.get(position).getAward(); // 订单中的奖品信息

		View root = null;
		// Rows are recycled. Only when convertView is null is a row inflated and its views cached
		// in an ItemHolder tag; otherwise the cached holder is reused, so every view below must
		// have its state reset.
		if (convertView == null) {
			holder = new ItemHolder();
			// Inflated with a null parent, so the layout root's own layout params are not applied.
			root = View.inflate(context, R.layout.item_order, null);
			holder.titleView = (TextView) root.findViewById(R.id.order_number);
			holder.countView = (TextView) root.findViewById(R.id.order_status_tv);
			holder.subtitleView = (TextView) root.findViewById(R.id.pname_tv);
			holder.statusView = (TextView) root.findViewById(R.id.pprice_tv);
			holder.detailLayout = (LinearLayout) root.findViewById(R.id.layout_btn);
			holder.priceView = (TextView) root.findViewById(R.id.tv_but);
			holder.nameView = (TextView) root.findViewById(R.id.tv_cancle);
			holder.descView = (TextView) root.findViewById(R.id.order_price);
			holder.coverView = (ImageView) root.findViewById(R.id.iv_del);
			holder.contentLayout = (LinearLayout) root.findViewById(R.id.ll_img);
			
			root.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
			root = convertView;
		}

		holder.titleView.setText("订单编号：" + orders.get(position).getOrderidsys()); // 订单编号
		// 支付总额
		if (orders.get(position).getOrderrealpay() == 0) {//实付为0时，显示订单价格
			holder.descView.setText("实付款：¥ " + NumberFormatUtils.formatCentsTwoDecimals(orders.get(position).getOrderprice()));
		}else{//否则显示实付金额
			holder.descView.setText("实付款：¥ " + NumberFormatUtils.formatCentsTwoDecimals(orders.get(position).getOrderrealpay()));
		}
		

		// A recycled row still holds the previous order's images and names, so the strip is
		// emptied before new views are added.
		holder.contentLayout.removeAllViews();

		if (orderType == 1) { // 奖品订单，显示奖品图片和奖品标题
			// One award gets a 67dp image plus its name; any other count gets only images, each
			// opening the same order detail.
			if(awards.size()==1){
				ImageView imageView = new ImageView(this.context);
				LayoutParams lp_img = new LayoutParams(DensityUtils2.dpToPx(context, 67), DensityUtils2.dpToPx(context, 67));
				lp_img.leftMargin= DensityUtils2.dpToPx(context, 10);
				imageView.setLayoutParams(lp_img);
				imageView.setOnClickListener(new	AwardImageClickListener(this, position));
	    		imageView.setScaleType(ScaleType.CENTER_CROP); // 设置图片填满控件，中间裁剪	    		
	    		ImageLoader.getInstance().displayImage(
						awards.get(0).getAward().getImg(),
						imageView, awardImageOptions);
				TextView textView =new TextView(this.context);
				LayoutParams lp_text = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				lp_text.leftMargin= DensityUtils2.dpToPx(context, 10);
				lp_text.topMargin = DensityUtils2.dpToPx(context, 10);
				textView.setLayoutParams(lp_text);
				textView.setTextColor(this.context.getResources().getColor(
						R.color.text_black));//设置字体颜色
				textView.setText(awards.get(0).getAward().getName());
				textView.setOnClickListener(new AwardTitleClickListener(this, position));
				// The name width is capped at the screen width minus 102dp. That covers the 67dp
				// image, the two 10dp left margins and 15dp more, so a long name wraps instead of
				// running past the edge.
				textView.setMaxWidth(DisplayUtils.getScreenWidth(context)-DensityUtils2.dpToPx(context, 102));
				holder.contentLayout.addView(imageView);
				holder.contentLayout.addView(textView);
			}else{//多个奖品时，只显示图片
				// Each award gets its own image view and listener object, but all of them carry
				// the same row position.
				for (Award award : awards) {
					ImageView imageView = new ImageView(this.context);
					LayoutParams lp = new LayoutParams(DensityUtils2.dpToPx(context, 67), DensityUtils2.dpToPx(context, 67));
					lp.leftMargin= DensityUtils2.dpToPx(context, 10);
					imageView.setLayoutParams(lp);
					imageView.setOnClickListener(new AwardListImageClickListener(this, position));
					imageView.setScaleType(ScaleType.CENTER_CROP); // 设置图片填满控件，中间裁剪	    		
		    		ImageLoader.getInstance().displayImage(
		    				award.getAward().getImg(),
		    				imageView, awardImageOptions);
					holder.contentLayout.addView(imageView);
				}
			}
			
		} else { // 商品订单，显示商品图片和商品标题
			// An empty goods list falls to the loop below and leaves the strip empty.
			if (goods.size() == 1) {
				ImageView imageView = new ImageView(this.context);
				LayoutParams lp_img = new LayoutParams(DensityUtils2.dpToPx(context, 67), DensityUtils2.dpToPx(context, 67));
				lp_img.leftMargin= DensityUtils2.dpToPx(context, 10);
				imageView.setLayoutParams(lp_img);
				imageView.setOnClickListener(new	GoodsImageClickListener(this, position));
	    		imageView.setScaleType(ScaleType.CENTER_CROP); // 设置图片填满控件，中间裁剪	    		
	    		ImageLoader.getInstance().displayImage(
						goods.get(0).getPimg(),
						imageView, goodsImageOptions);
				TextView textView =new TextView(this.context);
				LayoutParams lp_text = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				lp_text.leftMargin= DensityUtils2.dpToPx(context, 10);
				lp_text.topMargin = DensityUtils2.dpToPx(context, 10);
				textView.setLayoutParams(lp_text);
				textView.setTextColor(this.context.getResources().getColor(
							R.color.text_black));//设置字体颜色
				textView.setOnClickListener(new GoodsTitleClickListener(this, position));
				textView.setText(goods.get(0).getName());
				textView.setMaxWidth(DisplayUtils.getScreenWidth(context)-DensityUtils2.dpToPx(context, 102));
				holder.contentLayout.addView(imageView);
				holder.contentLayout.addView(textView);
			} else {
				// Each goods entry supplies its own image URL through getPimg.
				for (Shops si : goods) {
					ImageView imageView = new ImageView(this.context);
					LayoutParams lp = new LayoutParams(DensityUtils2.dpToPx(context, 67), DensityUtils2.dpToPx(context, 67));
					lp.leftMargin= DensityUtils2.dpToPx(context, 10);
					imageView.setLayoutParams(lp);
					imageView.setOnClickListener(new	GoodsListImageClickListener(this, position));
					imageView.setScaleType(ScaleType.CENTER_CROP); // 设置图片填满控件，中间裁剪	    		
		    		ImageLoader.getInstance().displayImage(
		    				si.getPimg(),
		    				imageView, goodsImageOptions);
					holder.contentLayout.addView(imageView);
				}
			}
		}		

		// Set on every row before the status checks; status 2 keeps this receipt listener, while
		// status 0 replaces it with the cancel listener.
		holder.priceView.setOnClickListener(new ConfirmReceiptClickListener(this, position));//确认收货
		
		int status = orders.get(position).getPaystatus(); // 订单状态
															// 0:待付款,1:待发货,2:已发货,3:已完成,4:已取消,5:交易关闭
		holder.coverView.setVisibility(View.GONE);
		holder.detailLayout.setVisibility(View.GONE);
		holder.priceView.setVisibility(View.GONE);
		holder.nameView.setVisibility(View.GONE);

		if (status == 0) { // 待付款
			// Pending, cancelled and closed orders relabel the amount with a different prefix,
			// using the same realpay-or-price fallback as above.
			if (orders.get(position).getOrderrealpay() == 0) {//实付为0时，显示订单价格
				holder.descView.setText("合计：¥ " + NumberFormatUtils.formatCentsTwoDecimals(orders.get(position).getOrderprice()));
			}else{//否则显示实付金额
				holder.descView.setText("合计：¥ " + NumberFormatUtils.formatCentsTwoDecimals(orders.get(position).getOrderrealpay()));
			}
			
			
			
			holder.countView.setText("待付款");
			holder.countView.setTextColor(Color.rgb(255, 91, 59));
			holder.detailLayout.setVisibility(View.VISIBLE);//显示付款和取消按钮
			holder.priceView.setVisibility(View.VISIBLE);
			holder.nameView.setVisibility(View.VISIBLE);
			// Here nameView becomes the pay button and priceView the cancel button.
			holder.nameView.setText("去付款");
			holder.priceView.setText("取消订单");
			// The row's awards list is passed so that award orders can hand their first award to
			// the pay screen.
			holder.nameView.setOnClickListener(new PayClickListener(this, awards, position));//付款
			holder.priceView.setOnClickListener(new CancelOrderClickListener(this, position));//取消订单


		} else if (status == 1) { // 已付款,待发货
			holder.countView.setText("待发货");
			holder.countView.setTextColor(Color.rgb(255, 91, 59));

		} else if (status == 2) { // 已发货,待收货
			holder.countView.setTextColor(Color.rgb(255, 91, 59));
			holder.countView.setText("已发货");
			holder.detailLayout.setVisibility(View.VISIBLE);
			holder.priceView.setVisibility(View.VISIBLE);
			// Only the receipt button is shown; its listener was set before the status checks.
			holder.priceView.setText("确认收货");

		} else if (status == 3) { // 已收货，订单完成.status=3
			holder.countView.setTextColor(Color.rgb(153, 153, 153));
			holder.countView.setText("已完成");
			// coverView is shown only for finished, cancelled and closed orders.
			holder.coverView.setVisibility(View.VISIBLE);

		} else if (status == 4) { // 已取消 status=4
			if (orders.get(position).getOrderrealpay() == 0) {//实付为0时，显示订单价格
				holder.descView.setText("合计：¥ " + NumberFormatUtils.formatCentsTwoDecimals(orders.get(position).getOrderprice()));
			}else{//否则显示实付金额
				holder.descView.setText("合计：¥ " + NumberFormatUtils.formatCentsTwoDecimals(orders.get(position).getOrderrealpay()));
			}
			holder.countView.setText("已取消");
			holder.countView.setTextColor(Color.rgb(153, 153, 153));
			holder.coverView.setVisibility(View.VISIBLE);

		} else if (status == 5) { // 交易关闭 status=5
			if (orders.get(position).getOrderrealpay() == 0) {//实付为0时，显示订单价格
				holder.descView.setText("合计：¥ " + NumberFormatUtils.formatCentsTwoDecimals(orders.get(position).getOrderprice()));
			}else{//否则显示实付金额
				holder.descView.setText("合计：¥ " + NumberFormatUtils.formatCentsTwoDecimals(orders.get(position).getOrderrealpay()));
			}
			holder.countView.setText("交易关闭");
			holder.countView.setTextColor(Color.rgb(153, 153, 153));
			holder.coverView.setVisibility(View.VISIBLE);

		}

		// Tapping the row outside the image strip and buttons also opens the order detail, while
		// children with their own listeners take their own clicks.
		root.setOnClickListener(new OrderItemClickListener(this, position));
		return root;
	}




}
