/*
 * Turns a list of orders into list rows, each showing the order number, an amount, pictures of the
 * ordered awards or goods, and a status with the actions that status allows. One adapter serves
 * both award orders (orderType 1) and goods orders (any other value). The type picks which item
 * list, image placeholder and pay screen are used, and it is passed to every detail screen and
 * server call. The owner changes the list through clearOrders and addOrders, which do not notify,
 * so it must call notifyDataSetChanged itself. getView resets every status-dependent view and
 * listener on each call because rows are recycled through OrderViewHolder. Confirm-receipt and
 * delete go through ApiClient, and the replies either edit the list or refresh fragments of the
 * hosting DpOrderActivity.
 */
package com.dalvoza.lifevideo.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.AwardPayActivity;
import com.dalvoza.lifevideo.activity.DpOrderActivity;
import com.dalvoza.lifevideo.activity.GoodsPayActivity;
import com.dalvoza.lifevideo.activity.OrderDetailActivity;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.Award;
import com.dalvoza.lifevideo.bean.OrderList;
import com.dalvoza.lifevideo.bean.Shops;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DensityUtils2;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.DisplayUtils;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.dalvoza.lifevideo.view.DialogActionListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no per-row state of its own: each row is drawn from orders at the bound position, and
 * every listener made in getView captures that position.
 */
public class OrderListAdapter2 extends BaseAdapter {

    /**
     * The constructor stores the caller's list reference itself, so clearOrders, addOrders and a
     * successful delete all change the caller's list too.
     */
    List<OrderList> orders;//订单数据

    Context context;// 上下文对象
    /**
     * Besides choosing branches in getView, this value goes to OrderDetailActivity as the "type"
     * extra and is passed to confirmOrder and deleteOrder.
     */
    int orderType;// 订单类型，1为中奖订单，其他为商品订单
    public boolean selectable = false;
    /**
     * The two option sets differ only in placeholder: goods rows show image_zhanwei and award rows
     * image_zhanwei_award while loading and on failure, and both cache in memory and on disc.
     */
    private DisplayImageOptions goodsImageOptions;//商品图片显示配置
    private final DisplayImageOptions awardImageOptions;// 中奖名单图片显示配置

    /**
     * A null orders argument is replaced by a new empty ArrayList, so the other methods can work
     * on a list. A non-null argument is kept as given.
     */
    public OrderListAdapter2(Context context, List<OrderList> orders, int orderType) {
        if (orders == null) {
            orders = new ArrayList<OrderList>();
        }
        this.orders = orders;
        this.context = context;
        this.orderType = orderType;

        goodsImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .showImageOnLoading(R.drawable.image_zhanwei) // 设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.image_zhanwei) // 设置图片加载或解码过程中发生错误显示的图片
                .build();
        awardImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .showImageOnLoading(R.drawable.image_zhanwei_award) // 设置图片下载期间显示的图片
                .showImageOnFail(R.drawable.image_zhanwei_award) // 设置图片加载或解码过程中发生错误显示的图片
                .build();
    }

    /**
     * Empties the shared list but does not redraw; the list view changes only after
     * notifyDataSetChanged is called.
     */
    public void clearOrders(){
        orders.clear();
    }

    /**
     * Appends after the existing orders in the given order and, like clearOrders, leaves notifying
     * the view to the caller.
     */
    public void addOrders(List<OrderList> list){
        orders.addAll(list);
    }

    public List<OrderList> getOrders() {
        return orders;
    }

    @Override
    public int getCount() {
        if (orders == null) {
            return 0;
        } else {
            return orders.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the OrderList itself; a position outside the list throws from List.get.
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an order's id shifts down by one whenever an earlier order
        // is removed.
        return position;
    }

    /**
     * Binds the order at position in a fixed order: reuse or inflate the row, set the number and
     * amount, rebuild the picture strip, attach the confirm-receipt listener, apply the status
     * section, then attach the row and delete listeners. Every view or listener that some status
     * changes is set again on each call, because a recycled row still carries the previous order's
     * text, visibility and listeners.
     */
    @SuppressLint({"NewApi", "ResourceAsColor"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 此处缓存View 并完成控件属性注入
        OrderViewHolder holder = null;
        View itemView = null;
        // 数据适配部分
        List<Shops> goods = orders.get(position).getGoods();
        // Both item lists are read for every row, but only the one matching orderType is used
        // below.
        List<Award> awards = orders.get(position).getAward();
        // On first use the row is inflated from item_order and its views are found once. On reuse
        // the same views come back through convertView's tag, with no new search.
        if (convertView == null) {
            holder = new OrderViewHolder(this);
// 加载布局文件
            itemView = View.inflate(context, R.layout.item_order, null);
// 查找控件
            holder.orderNumberView = (TextView) itemView.findViewById(R.id.order_number);
            holder.statusView = (TextView) itemView.findViewById(R.id.order_status_tv);
            holder.goodsNameView = (TextView) itemView.findViewById(R.id.pname_tv);
            holder.priceView = (TextView) itemView.findViewById(R.id.pprice_tv);
            holder.buttonLayout = (LinearLayout) itemView.findViewById(R.id.layout_btn);
            holder.actionView = (TextView) itemView.findViewById(R.id.tv_but);
            holder.cancelView = (TextView) itemView.findViewById(R.id.tv_cancle);
            holder.totalView =(TextView)itemView.findViewById(R.id.order_price);
            holder.deleteView =(ImageView) itemView.findViewById(R.id.iv_del);
            holder.imageLayout = (LinearLayout)itemView.findViewById(R.id.ll_img);


            // The recycled branch depends on this tag; without it, getTag would return null there.
            itemView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
            itemView = convertView;
        }
/*商品数据适配*/
// 订单号
        holder.orderNumberView.setText("订单号："+orders.get(position).getOrderidsys());

//价格
        if(orders.get(position).getOrderrealpay()==0){
            // The amount prefers the real payment and falls back to the order price only when the
            // real payment is 0. For example, orderrealpay 0 with orderprice 1500 shows 1500,
            // while orderrealpay 1200 shows 1200, each through formatCentsTwoDecimals. Statuses 0,
            // 4 and 5 later rewrite this text with the same number under a different label.
            holder.totalView.setText("实付款：¥ "+NumberFormatUtils.formatCentsTwoDecimals(orders.get(position).getOrderprice()));
        }else{
            holder.totalView.setText("实付款：¥ "+NumberFormatUtils.formatCentsTwoDecimals(orders.get(position).getOrderrealpay()));
        }


//循环加载商品图片
        holder.imageLayout.removeAllViews();
        // The strip was just emptied so that a recycled row loses the previous order's pictures.
        // With exactly one item, the strip shows that item's picture and name. With any other
        // count it shows one picture per item and no names, so an empty list leaves the strip
        // blank.
        if (orderType == 1) {
            if (awards.size() != 1) {
                for (Award temp : awards) {

                    // Each picture is a 67 dp square with a 10 dp left gap and center crop. A tap
                    // on it opens the order detail, just like a tap on the row.
                    ImageView image = new ImageView(context);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DensityUtils2.dp2px(context, 67), (int) DensityUtils2.dp2px(context, 67));
                    params.leftMargin = (int) DensityUtils2.dp2px(context, 10);
                    image.setLayoutParams(params);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, OrderDetailActivity.class);
                            intent.putExtra("orderid", orders.get(position).getOrderid());
                            intent.putExtra("type", orderType);
                            context.startActivity(intent);
                        }
                    });

                    // Award pictures come from the img of the nested award and use the award
                    // placeholder.
                    ImageLoader.getInstance().displayImage(temp.getAward().getImg(), image, awardImageOptions);
                    holder.imageLayout.addView(image);
                }
            } else {
                ImageView image = new ImageView(context);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DensityUtils2.dp2px(context, 67), (int) DensityUtils2.dp2px(context, 67));
                params.leftMargin = (int) DensityUtils2.dp2px(context, 10);
                image.setLayoutParams(params);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // awards.get(0) is reached only in this branch, where the list holds exactly one
                // entry.
                ImageLoader.getInstance().displayImage(awards.get(0).getAward().getImg(), image, awardImageOptions);
                image.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("orderid", orders.get(position).getOrderid());
                        intent.putExtra("type", orderType);
                        context.startActivity(intent);
                    }
                });

                // The name label gets its own listener, so tapping the name also opens the order
                // detail instead of being swallowed by the label.
                TextView label = new TextView(context);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params2.leftMargin = (int) DensityUtils2.dp2px(context, 10);
                params2.topMargin = (int) DensityUtils2.dp2px(context, 10);
                label.setLayoutParams(params2);
                label.setTextColor(context.getResources().getColor(R.color.text_black));
                label.setText(awards.get(0).getAward().getName());
                // The name is capped at the screen width minus 102 dp. For example, on a 1080 px
                // screen where 102 dp converts to 306 px, the name can use at most 774 px and
                // wraps beyond that.
                label.setMaxWidth((int) (DisplayUtils.getScreenWidth(context) - DensityUtils2.dp2px(context, 102)));
                label.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("orderid", orders.get(position).getOrderid());
                        intent.putExtra("type", orderType);
                        context.startActivity(intent);
                    }
                });
                holder.imageLayout.addView(image);
                holder.imageLayout.addView(label);
            }
        } else {
            // Goods orders use the same layout rules as award orders, with the Shops picture and
            // name and the goods placeholder.
            if (goods.size() != 1) {
                for (Shops temp : goods) {

                    ImageView image = new ImageView(context);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DensityUtils2.dp2px(context, 67),
                            (int) DensityUtils2.dp2px(context, 67));
                    params.leftMargin = (int) DensityUtils2.dp2px(context, 10);
                    image.setLayoutParams(params);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, OrderDetailActivity.class);
                            intent.putExtra("orderid", orders.get(position).getOrderid());
                            intent.putExtra("type", orderType);
                            context.startActivity(intent);
                        }
                    });

                    ImageLoader.getInstance().displayImage(temp.getPimg(), image, goodsImageOptions);
                    holder.imageLayout.addView(image);
                }
            } else {
                ImageView image = new ImageView(context);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DensityUtils2.dp2px(context, 67),
                        (int) DensityUtils2.dp2px(context, 67));
                params.leftMargin = (int) DensityUtils2.dp2px(context, 10);
                image.setLayoutParams(params);
                image.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("orderid", orders.get(position).getOrderid());
                        intent.putExtra("type", orderType);
                        context.startActivity(intent);
                    }
                });
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.getInstance().displayImage(goods.get(0).getPimg(), image, goodsImageOptions);

                TextView label = new TextView(context);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params2.leftMargin = (int) DensityUtils2.dp2px(context, 10);
                params2.topMargin = (int) DensityUtils2.dp2px(context, 10);
                label.setLayoutParams(params2);
                label.setTextColor(context.getResources().getColor(R.color.text_black));
                label.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OrderDetailActivity.class);
                        intent.putExtra("orderid", orders.get(position).getOrderid());
                        intent.putExtra("type", orderType);
                        context.startActivity(intent);
                    }
                });
                label.setText(goods.get(0).getName());
                label.setMaxWidth((int) (DisplayUtils.getScreenWidth(context) - DensityUtils2.dp2px(context, 102)));
                holder.imageLayout.addView(image);
                holder.imageLayout.addView(label);
            }
        }
//确认收货
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            
            // This confirm-receipt listener is attached to every row before the status switch.
            // Status 0 replaces it with the pay listener and status 2 keeps it; every other status
            // hides the button bar, so only shipped orders can trigger it.
            @Override
            public void onClick(View v) {
                DialogFactory.showConfirmDialog(context, "是否确认收货？", true, "确认", "取消", new DialogActionListener() {
                    @Override
                    public void onDialogAction(final Dialog dialog) {
                        // The dialog closes before the request starts. Nothing shows progress, and
                        // onFailure below does nothing, so a failed request leaves the row
                        // unchanged.
                        dialog.dismiss();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // A JSONException from put is only printed, and the request still goes
                            // out with whatever the object holds.
                            jsonObject.put("orderid", orders.get(position).getOrderid());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ApiClient.getInstance().confirmOrder(jsonObject.toString(), orderType, new RequestCallBack<String>() {
                            @Override
                            public void onTokenRemove() {
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(arg0.result);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // A reply that does not parse as JSON is printed and ignored,
                                // leaving the list as it was.
                                if (jsonObject == null) {
                                    return;
                                }
                                // succ "0" means success, as in the delete handler. On any other
                                // value the server's msg is shown and only deliveryFragment is
                                // refreshed. On success, deliveryFragment and finishFragment are
                                // both refreshed with 1. Both casts require the adapter to have
                                // been built with a DpOrderActivity as its context.
                                if (!"0".equals(jsonObject.optString("succ"))) {
                                    String msg = jsonObject.optString("msg");
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    ((DpOrderActivity) context).deliveryFragment.refresh(1); // 自动刷新
                                } else {
                                    Toast.makeText(context, "确认成功!请按"+'\"'+"已完成"+'\"'+"查看", Toast.LENGTH_SHORT).show();

                                    DpOrderActivity parent = ((DpOrderActivity) context);
                                    parent.deliveryFragment.refresh(1); // 自动刷新
                                    parent.finishFragment.refresh(1);  // 自动刷新
                                }
                            }

                            @Override
                            public void onFailure(HttpException arg0, String arg1) {

                            }
                        });
                    }
                });
            }
        });
        // paystatus drives the status text and colour and decides whether the button bar and
        // delete icon show. The texts set below read 0 awaiting payment, 1 awaiting shipment, 2
        // shipped, 3 completed, 4 cancelled and 5 closed. Any other value gets only the hidden
        // defaults that follow.
        final int paystatus = orders.get(position).getPaystatus();

// 默认隐藏删除按钮
        holder.deleteView.setVisibility(View.GONE);
        // Both are hidden before the branches so a recycled row cannot keep the previous order's
        // delete icon or buttons. Each branch then switches on only the parts its status needs.
        holder.buttonLayout.setVisibility(View.GONE);
        // Awaiting payment relabels the amount as 合计 using the same real-payment-or-price rule,
        // and it is the only status that shows both buttons.
        if (paystatus == 0){
//实付为0时显示订单价
            if(orders.get(position).getOrderrealpay()==0){
                holder.totalView.setText("合计：¥ "+NumberFormatUtils.formatCentsTwoDecimals(orders.get(position).getOrderprice()));
            }else{
                holder.totalView.setText("合计：¥ "+NumberFormatUtils.formatCentsTwoDecimals(orders.get(position).getOrderrealpay()));
            }
            holder.statusView.setTextColor(Color.rgb(255, 91, 59));
            holder.statusView.setText("待付款");
            // Only status 0 and status 2 make buttonLayout visible; it is hidden by default above
            // for every other state.
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.actionView.setVisibility(View.VISIBLE);
            holder.cancelView.setVisibility(View.VISIBLE);
            holder.actionView.setText("去付款");
            holder.cancelView.setText("取消订单");
            // This replaces, for this row only, the confirm-receipt listener attached above.
            holder.actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pay activities get the order as the order detail hands it on: an award
                    // order its first award, a goods order its price.
                    if (orderType == 1) {
                        // Award pay gets the order id as "orderid" and goods pay as "asorderid".
                        // Both send "type" 1 whatever orderType is.
                        context.startActivity(new Intent(context, AwardPayActivity.class).putExtra("award", awards.get(0))
                                .putExtra("orderid", orders.get(position).getOrderid()).putExtra("type", 1));
                    } else {
                        context.startActivity(new Intent(context, GoodsPayActivity.class).putExtra("asorderid", orders.get(position).getOrderid())
                                .putExtra("price", orders.get(position).getOrderprice()).putExtra("type", 1));
                    }
                }
            });
            holder.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ColorToast.showLong("取消订单");
                }
            });
        } else if (paystatus == 1) {
            // Awaiting shipment only changes the status text; both the button bar and the delete
            // icon stay hidden.
            holder.statusView.setTextColor(Color.rgb(255, 91, 59));
            holder.statusView.setText("待发货");
        } else if (paystatus == 2) {
            holder.statusView.setTextColor(Color.rgb(255, 91, 59));
            holder.statusView.setText("已发货");
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.actionView.setVisibility(View.VISIBLE);
            // Shipped shows only the action button, and it keeps the confirm-receipt listener
            // attached before the switch.
            holder.cancelView.setVisibility(View.GONE);
            holder.actionView.setText("确认收货");
        } else if (paystatus == 3) {
            // Completed, cancelled and closed orders turn the status grey (153,153,153) and show
            // the delete icon. Cancelled and closed also relabel the amount as 合计.
            holder.statusView.setText("已完成");
            holder.statusView.setTextColor(Color.rgb(153, 153, 153));
            holder.deleteView.setVisibility(View.VISIBLE);

        } else if(paystatus==4){
//交易取消
            if(orders.get(position).getOrderrealpay()==0){
                holder.totalView.setText("合计：¥ "+NumberFormatUtils.formatCentsTwoDecimals(orders.get(position).getOrderprice()));
            }else{
                holder.totalView.setText("合计：¥ "+NumberFormatUtils.formatCentsTwoDecimals(orders.get(position).getOrderrealpay()));
            }
            holder.statusView.setText("已取消");
            holder.statusView.setTextColor(Color.rgb(153, 153, 153));
            holder.deleteView.setVisibility(View.VISIBLE);
        } else if(paystatus==5){
            //交易关闭
            if(orders.get(position).getOrderrealpay()==0){
                holder.totalView.setText("合计：¥ "+NumberFormatUtils.formatCentsTwoDecimals(orders.get(position).getOrderprice()));
            }else{
                holder.totalView.setText("合计：¥ "+NumberFormatUtils.formatCentsTwoDecimals(orders.get(position).getOrderrealpay()));
            }
            holder.statusView.setText("交易关闭");
            holder.statusView.setTextColor(Color.rgb(153, 153, 153));
            holder.deleteView.setVisibility(View.VISIBLE);
        }
//订单点击事件
        itemView.setOnClickListener(new View.OnClickListener() {
            
            // Set again on each bind so a recycled row opens the order it now shows, not the one
            // it showed before.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("orderid", orders.get(position).getOrderid());
                intent.putExtra("type", orderType);
                context.startActivity(intent);
            }
        });

//删除按钮
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            // Only statuses 3, 4 and 5 make deleteView visible, so only those orders can reach
            // this dialog.
            @Override
            public void onClick(View v) {
                DialogFactory.showConfirmDialog(context, "确定删除订单吗?", true, "确定", "取消", new DialogActionListener() {
                    @Override
                    public void onDialogAction(final Dialog dialog) {
                        dialog.dismiss();
                        // Sends the order id and orderType. Unlike confirm, the reply must also
                        // carry result.code 1 before anything changes.
                        ApiClient.getInstance().deleteOrder(orders.get(position).getOrderid(), orderType, new RequestCallBack<String>() {
                            @Override
                            public void onTokenRemove() {
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(arg0.result);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (jsonObject == null) {
                                    return;
                                }
                                // Success needs succ "0" and result.code 1. The order at the
                                // position captured when this row was bound is then removed, and
                                // notifyDataSetChanged redraws the list, moving every later order
                                // up one position. With succ "0" but another code, the top-level
                                // msg is shown. Any other succ shows nothing.
                                if ("0".equals(jsonObject.optString("succ"))) {
                                    JSONObject object=jsonObject.optJSONObject("result");
                                    int code=object.optInt("code");
                                    if(code==1){
                                        ColorToast.showLong("删除订单成功");
                                        orders.remove(position);
                                        notifyDataSetChanged();
                                    }else{
                                        String msg = jsonObject.optString("msg");
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }

                                }
                            }

                            @Override
                            public void onFailure(HttpException arg0, String arg1) {

                            }
                        });
                    }
                });
            }
        });


        return itemView;
    }

}
