/*
 * Shows one order fetched by its id and adapts the screen to that order's status. initViews
 * inflates a header and a footer into the product ListView and wires the receipt-confirmation
 * button. initListeners then calls initTitleBar, which requests the order detail, maps paystatus
 * values 0 to 5 onto labels, buttons and countdowns, fills in prices, address and timestamps, and
 * sets the item adapter. Cancel, delete and confirm actions post to ApiClient, then either refresh
 * by calling initTitleBar again or close the screen. One Timer and the remainingSeconds counter
 * are shared between the detail callback and the UI thread, and onDestroy cancels that timer.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.OrderDetailAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.DetailOrder;
import com.dalvoza.lifevideo.bean.RevertProduct;
import com.dalvoza.lifevideo.bean.Shopping;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.dalvoza.lifevideo.util.StringUtils;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.dalvoza.lifevideo.view.DialogActionListener;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    /**
     * Order status label in the list header. Its text and colour are rewritten by each branch of
     * the paystatus switch in initTitleBar.
     */
    TextView statusText;


    TextView courierNameText;


    TextView receiverNameText;

    TextView receiverPhoneText;

    TextView addressText;


    /**
     * Product list. It also carries the header (status, courier, receiver) and the footer (prices,
     * times, note) as extra rows, so all of these scroll together.
     */
    ListView productsList;


    TextView orderTimeText;


    TextView completeTimeText;

    TextView pointsText;

    TextView moneyText;


    /**
     * Main bottom button. It starts with the confirm-receipt handler from initViews, and status 0
     * replaces that handler with one that opens a payment screen.
     */
    TextView actionButton;
    private View footerView;
    private View headerView;
    RelativeLayout courierLayout;
    private RelativeLayout shippingFeeLayout;
    LinearLayout buttonLayout;
    /**
     * Last paystatus from the server, kept as a field because the timestamp section after the
     * switch reads it again to choose which times to show.
     */
    int payStatus;
    private TextView typeTitleText;
    /**
     * Seconds left on the active countdown. It starts at the server's updatetime and is
     * decremented once per second on the Timer thread, both for the payment deadline (status 0)
     * and for auto-confirmation (status 2).
     */
    long remainingSeconds;
    /**
     * Countdown timer, non-null only while a status 0 or status 2 countdown is running. The task
     * clears it when it reaches zero, and onDestroy cancels it if it is still set.
     */
    Timer countdownTimer;
    /**
     * Order id taken from the "orderid" intent extra. It is used for the detail request and for
     * confirming receipt.
     */
    public String orderId;
    TextView orderIdText;

    TextView goodsPriceText;
    LinearLayout payTimeLayout;
    TextView payCountdownText;
    /**
     * Secondary bottom button. Depending on status it becomes "cancel order" (status 0) or "delete
     * order" (statuses 3, 4 and 5), and each refresh restyles it.
     */
    TextView secondaryButton;
    TextView autoConfirmText;
    TextView payTimeText;
    RelativeLayout pointsLayout;
    RelativeLayout receiverLayout;
    LinearLayout okTimeLayout;
    TextView totalLabelText;
    TextView noteText;
    LinearLayout noteLayout;
    View noteDivider;
    TextView shipTimeText;
    /**
     * Shared loading dialog, created lazily by initTitleBar. Every click handler below calls show
     * or dismiss on it, so initTitleBar must have run before any button can be used.
     */
    Dialog loadingDialog13 = null;

    @Override
    public void initViews() {// 初始化视图

        setContentLayout(R.layout.activity_order_detail);
        // Footer and header are separate layouts inflated without a parent, so their child views
        // are looked up on footerView and headerView rather than on the activity.
        footerView = View.inflate(this, R.layout.includ_order_detail, null);
        headerView = View.inflate(this, R.layout.includ_order_detail_head, null);
        statusText = (TextView) headerView.findViewById(R.id.orderStatue);
        titleText.setText("订单详情");
        // The "orderid" extra must be present. A null value would be passed on unchanged to
        // getOrderDetail and confirmOrder.
        orderId = getIntent().getStringExtra("orderid");
        typeTitleText = ((TextView) headerView.findViewById(R.id.textView3));
        courierNameText = (TextView) headerView.findViewById(R.id.kd);
        orderIdText = (TextView) headerView.findViewById(R.id.tv1);
        receiverNameText = (TextView) headerView.findViewById(R.id.shr);
        receiverPhoneText = (TextView) headerView.findViewById(R.id.tn);
        addressText = (TextView) headerView.findViewById(R.id.address);
        shippingFeeLayout = (RelativeLayout) footerView.findViewById(R.id.layout_psf);
        receiverLayout = (RelativeLayout) headerView.findViewById(R.id.rl2);
        pointsLayout = (RelativeLayout) footerView.findViewById(R.id.rl_jifen);
        orderTimeText = (TextView) footerView.findViewById(R.id.xiadan_time_tv);
        noteText = (TextView) footerView.findViewById(R.id.order_note_tv);
        noteLayout = (LinearLayout) footerView.findViewById(R.id.ll_note);
        noteDivider = footerView.findViewById(R.id.line);
        pointsText = (TextView) footerView.findViewById(R.id.jifen);
        moneyText = (TextView) footerView.findViewById(R.id.money);
        goodsPriceText = (TextView) footerView.findViewById(R.id.shangping);
        completeTimeText = (TextView) footerView.findViewById(R.id.wancheng_time_tv);
        shipTimeText = (TextView) footerView.findViewById(R.id.fahuo_time_tv);
        payTimeText = (TextView) footerView.findViewById(R.id.fukuan_time_tv);
        totalLabelText = (TextView) footerView.findViewById(R.id.tv_paytext);
        actionButton = (TextView) findViewById(R.id.tv_but);
        productsList = (ListView) findViewById(R.id.products_lv);
        // Header and footer are attached before any adapter is set, which ListView requires on
        // older platform versions. The adapter itself is only set once the detail response
        // arrives.
        productsList.addFooterView(footerView);
        productsList.addHeaderView(headerView);
        courierLayout = (RelativeLayout) headerView.findViewById(R.id.layout_kd);
        buttonLayout = (LinearLayout) findViewById(R.id.layout_but);
        okTimeLayout = (LinearLayout) findViewById(R.id.ll_ok_time);
        payTimeLayout = (LinearLayout) findViewById(R.id.ll_paytime);
        payCountdownText = (TextView) findViewById(R.id.tv_time);
        secondaryButton = (TextView) findViewById(R.id.tv_pay);
        autoConfirmText = (TextView) findViewById(R.id.tv_ok_time);
        // Button bar stays hidden until the detail response tells which actions the current status
        // allows.
        buttonLayout.setVisibility(View.GONE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm-receipt flow: the user confirms in a dialog, then the request is sent
                // with the order id wrapped as {"orderid": ...} JSON.
                DialogFactory.showConfirmDialog(OrderDetailActivity.this,
                        "是否确认收货？", true, "确认", "取消", new DialogActionListener() {
                            @Override
                            public void onDialogAction(Dialog dialog) {
                                dialog.dismiss();
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("orderid", orderId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // The same "type" extra used by initTitleBar picks which backend
                                // order kind the confirmation targets; it defaults to 0 when the
                                // extra is absent.
                                int type = getIntent().getIntExtra("type", 0);
                                loadingDialog13.show();
                                ApiClient.getInstance().confirmOrder(object.toString(), type, new RequestCallBack<String>() {

                                    @Override
                                    public void onFailure(HttpException arg0,
                                                          String arg1) {
                                        loadingDialog13.dismiss();
                                    }

                                    @Override
                                    public void onSuccess(
                                            ResponseInfo<String> arg0) {
                                        loadingDialog13.dismiss();
                                        JSONObject object = null;
                                        try {
                                            object = new JSONObject(arg0.result);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // "succ" equal to "0" means success. Either way the
                                        // server's msg becomes the title text, and only on success
                                        // is the detail reloaded so the status and buttons update.
                                        String succ = object.optString("succ");
                                        String msg = object.optString("msg");
                                        if (!"0".equals(succ)) {
                                            setTitleText(msg);
                                        } else {
                                            setTitleText(msg);
                                            // A reload after confirming receipt is expected to
                                            // return a new paystatus. initTitleBar then rebuilds
                                            // every button and countdown from that response.
                                            initTitleBar();
                                        }
                                    }

                                    @Override
                                    public void onTokenRemove() {
                                        loadingDialog13.dismiss();
                                    }
                                });

                            }
                        });

            }
        });

    }

    @Override
    public void initListeners() {
        // The first detail load happens here rather than in initData, so it also creates
        // loadingDialog13 before any button handler can need it.
        initTitleBar();

    }

    @Override
    public void initData() {
    }


    /**
     * Loads and renders the order detail, and is re-entered to refresh after a cancel, after a
     * receipt confirmation, or when a countdown reaches zero. On the first call it creates the
     * loading dialog.
     */
    public void initTitleBar() {
        if (loadingDialog13 == null) {
            loadingDialog13 =  new LoadingDialog(this,"");
            loadingDialog13.show();
        }else{
            if(!loadingDialog13.isShowing()){
                loadingDialog13.show();
            }
        }
        // type 1 labels the section "商品" and later routes payment to AwardPayActivity; any other
        // value labels it "商城" and uses GoodsPayActivity.
        final int type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            typeTitleText.setText("商品");
        } else {
            typeTitleText.setText("商城");
        }
        loadingDialog13.dismiss();
        ApiClient.getInstance().getOrderDetail(orderId, type, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // On a network failure the error text is shown as a toast, and the screen keeps
                // whatever it showed before.
                showToast(OrderDetailActivity.this, arg1);
                if (loadingDialog13 != null && loadingDialog13.isShowing()) {
                    loadingDialog13.dismiss();
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // Rendering only happens when ResponseUtils reports success and the response has a
                // result field. Otherwise the callback only dismisses the loading dialog at the
                // end.
                if (ResponseUtils.isSuccess(arg0.result) && ResponseUtils.hasResultField(arg0.result)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(arg0.result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The order itself is a nested JSON string at result.orderdetail, which Gson
                    // maps onto DetailOrder.
                    String result = object.optJSONObject("result").optString("orderdetail");
                    final DetailOrder order = new Gson().fromJson(result, DetailOrder.class);
                    payStatus = order.getPaystatus();
                    // Every refresh first hides all bottom controls and restores the secondary
                    // button's default style, because statuses 2 to 5 restyle these same views.
                    // Without this reset, a refresh after a status change would keep the old
                    // buttons.
                    okTimeLayout.setVisibility(View.GONE);
                    payTimeLayout.setVisibility(View.INVISIBLE);
                    buttonLayout.setVisibility(View.GONE);
                    actionButton.setVisibility(View.GONE);
                    secondaryButton.setVisibility(View.GONE);
                    secondaryButton.setBackgroundResource(R.drawable.btn_write_normal);
                    secondaryButton.setTextColor(Color.rgb(249, 190, 0));
                    // remainingSeconds is set from the server value before the timer is scheduled
                    // with delay 0, so the first tick counts down from the server value.
                    switch (payStatus) {
                        case 0:// 未支付
                            // For an unpaid order, updatetime is read as the number of seconds
                            // left to pay. The TimerTask decrements it every 1000 ms.
                            remainingSeconds = order.getUpdatetime();
                            countdownTimer = new Timer();
                            countdownTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    // Worked case: updatetime 2 gives 1 at the first tick and
                                    // shows 1 second; the next tick gives 0, which reloads the
                                    // detail and stops the timer.
                                    remainingSeconds--;
                                    if (remainingSeconds <= 0) {
                                        // Views may only be touched on the UI thread, so both the
                                        // reload and the countdown text are posted with
                                        // runOnUiThread from the Timer thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                initTitleBar();
                                            }
                                        });
                                        // Cancelling from inside the task stops further ticks.
                                        // Clearing the field lets onDestroy's null check skip this
                                        // timer.
                                        countdownTimer.cancel();
                                        countdownTimer = null;
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                payCountdownText.setText(TimeUtils.formatShortDuration(remainingSeconds));
                                            }
                                        });
                                    }
                                }
                            }, 0, 1000);
                            statusText.setText("待付款");
                            totalLabelText.setText("合计");
                            statusText.setTextColor(Color.rgb(255, 91, 59));
                            buttonLayout.setVisibility(View.VISIBLE);
                            payTimeLayout.setVisibility(View.VISIBLE);
                            // The remaining time is shown at once from the server value, so the
                            // label is filled before the first posted tick reaches the UI thread.
                            payCountdownText.setText(TimeUtils.formatShortDuration(order.getUpdatetime()));
                            secondaryButton.setVisibility(View.VISIBLE);
                            secondaryButton.setText("取消订单");
                            payTimeText.setVisibility(View.GONE);
                            actionButton.setVisibility(View.VISIBLE);
                            actionButton.setText("去付款");
                            // Cancel flow: after confirming, the request is sent with the order's
                            // own id and the current type.
                            secondaryButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    DialogFactory.showConfirmDialog(OrderDetailActivity.this,
                                            "确定取消订单吗?", true, "确定", "取消", new DialogActionListener() {
                                                @Override
                                                public void onDialogAction(Dialog dialog) {
                                                    dialog.dismiss();
                                                    loadingDialog13.show();
                                                    ApiClient.getInstance().cancelOrder(order.getOrderid(), type, new RequestCallBack<String>() {

                                                        @Override
                                                        public void onFailure(HttpException arg0, String arg1) {
                                                            loadingDialog13.dismiss();
                                                        }

                                                        @Override
                                                        public void onSuccess(ResponseInfo<String> arg0) {
                                                            loadingDialog13.dismiss();
                                                            JSONObject object = null;
                                                            try {
                                                                object = new JSONObject(arg0.result);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            String succ = object.optString("succ");
                                                            // Success needs both succ "0" and result.code 1. A
                                                            // code other than 1 toasts the server's msg; a
                                                            // non-zero succ shows nothing and only the loading
                                                            // dialog is dismissed.
                                                            if ("0".equals(succ)) {
                                                                JSONObject result = object.optJSONObject("result");
                                                                int code = result.optInt("code");
                                                                if (code == 1) {
                                                                    // The same result object is read again as a Shopping
                                                                    // to get reducepids. When that list is non-empty it
                                                                    // is posted on EventBus inside a RevertProduct.
                                                                    Shopping shopping = new Gson().fromJson(object.optString("result"), Shopping.class);
                                                                    if (shopping.getReducepids() != null && shopping.getReducepids().size() > 0) {
                                                                        RevertProduct product = new RevertProduct();
                                                                        product.setHome(shopping.getReducepids());
                                                                        EventBus.getDefault().post(product);
                                                                    }
                                                                    ColorToast.showLong("取消订单成功");
                                                                    // After a successful cancel the detail is reloaded
                                                                    // instead of updated locally, so the new status
                                                                    // (normally cancelled) redraws the screen.
                                                                    initTitleBar();
                                                                } else {
                                                                    String msg = object.optString("msg");
                                                                    Toast.makeText(OrderDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                                }
                                                            }

                                                        }

                                                        @Override
                                                        public void onTokenRemove() {
                                                            loadingDialog13.dismiss();
                                                        }
                                                    });

                                                }
                                            });

                                }
                            });
                            actionButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    Intent intent = null;
                                    // type 1 pays for the first element of getAwards(), so an
                                    // award order is expected to hold at least one award; other
                                    // orders pass the order id and total price to
                                    // GoodsPayActivity.
                                    if (type == 1) {
                                        intent = new Intent(OrderDetailActivity.this, AwardPayActivity.class);

                                        intent.putExtra("award", (Serializable) order.getAwards().get(0));
                                        intent.putExtra("orderid", order.getOrderid());
                                    } else {
                                        intent = new Intent(OrderDetailActivity.this, GoodsPayActivity.class);
                                        intent.putExtra("asorderid", order.getOrderid());
                                        intent.putExtra("price", order.getOrderprice());
                                    }
                                    // The payment screen always receives type 1 here, whatever
                                    // type this screen was opened with.
                                    intent.putExtra("type", 1);
                                    startActivity(intent);
                                }
                            });
                            break;
                        // Awaiting shipment offers no action, so only the status label changes and
                        // the button bar stays hidden.
                        case 1:// 待发货
                            statusText.setText("待发货");
                            statusText.setTextColor(Color.rgb(255, 91, 59));
                            buttonLayout.setVisibility(View.GONE);
                            break;
                        case 2:// 待确认
                            // Shipped orders show the courier row and a confirm-receipt button.
                            // That button keeps the listener set in initViews and only its text
                            // and style change here.
                            statusText.setText("已发货");
                            statusText.setTextColor(Color.rgb(255, 91, 59));
                            courierLayout.setVisibility(View.VISIBLE);
                            buttonLayout.setVisibility(View.VISIBLE);
                            courierNameText.setText(order.getCouriername());
                            actionButton.setText("确认收货");
                            actionButton.setVisibility(View.VISIBLE);
                            actionButton.setBackgroundResource(R.drawable.btn_write_normal);
                            actionButton.setTextColor(Color.rgb(249, 190, 0));
                            okTimeLayout.setVisibility(View.VISIBLE);
                            // updatetime is read here as seconds until automatic receipt
                            // confirmation. It is counted down the same way as the status 0
                            // payment deadline.
                            remainingSeconds = order.getUpdatetime();
                            countdownTimer = new Timer();
                            countdownTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    remainingSeconds--;
                                    if (remainingSeconds <= 0) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                initTitleBar();
                                            }
                                        });
                                        countdownTimer.cancel();
                                        countdownTimer = null;
                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Below 3600 seconds the short duration format is
                                                // used, and from 3600 upward the longer text format.
                                                // For example, 3599 uses formatShortDuration and
                                                // 3600 uses formatDurationText.
                                                if (remainingSeconds < 3600) {
                                                    autoConfirmText.setText("还剩" + TimeUtils.formatShortDuration(remainingSeconds) + "自动确认收货");
                                                } else {
                                                    autoConfirmText.setText("还剩" + TimeUtils.formatDurationText(remainingSeconds) + "自动确认收货");
                                                }
                                            }
                                        });
                                    }
                                }
                            }, 0, 1000);
                            // Same threshold as the tick handler, applied at once so the label is
                            // filled before the first tick is posted.
                            if (order.getUpdatetime() < 3600) {//小于1个小时
                                autoConfirmText.setText("还剩" + TimeUtils.formatShortDuration(order.getUpdatetime()) + "自动确认收货");
                            } else {
                                autoConfirmText.setText("还剩" + TimeUtils.formatDurationText(order.getUpdatetime()) + "自动确认收货");
                            }
                            break;
                        case 3:
                            // Completed orders show the courier and payment time and can be
                            // deleted. The grey style marks the button as a neutral action.
                            statusText.setText("已完成");
                            statusText.setTextColor(Color.rgb(102, 102, 102));
                            courierLayout.setVisibility(View.VISIBLE);
                            buttonLayout.setVisibility(View.VISIBLE);
                            secondaryButton.setText("删除订单");
                            secondaryButton.setBackgroundResource(R.drawable.btn_grey_normal);
                            secondaryButton.setTextColor(Color.rgb(51, 51, 51));
                            secondaryButton.setVisibility(View.VISIBLE);
                            payTimeText.setVisibility(View.VISIBLE);
                            secondaryButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    DialogFactory.showConfirmDialog(OrderDetailActivity.this,
                                            "确定删除订单吗?", true, "确定", "取消", new DialogActionListener() {
                                                @Override
                                                public void onDialogAction(Dialog dialog) {
                                                    dialog.dismiss();
                                                    loadingDialog13.show();
                                                    // Delete flow, shared with statuses 4 and 5. A
                                                    // successful response (succ "0" and code 1) posts
                                                    // the DetailOrder on EventBus and closes the screen;
                                                    // code other than 1 toasts the server's msg.
                                                    ApiClient.getInstance().deleteOrder(order.getOrderid(), type, new RequestCallBack<String>() {

                                                        @Override
                                                        public void onFailure(HttpException arg0, String arg1) {
                                                            loadingDialog13.dismiss();
                                                        }

                                                        @Override
                                                        public void onSuccess(ResponseInfo<String> arg0) {
                                                            loadingDialog13.dismiss();
                                                            JSONObject object = null;
                                                            try {
                                                                object = new JSONObject(arg0.result);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            String succ = object.optString("succ");
                                                            if ("0".equals(succ)) {
                                                                JSONObject result = object.optJSONObject("result");
                                                                int code = result.optInt("code");
                                                                if (code == 1) {
                                                                    ColorToast.showLong("删除订单成功");
                                                                    // The deleted order is posted before finish() so
                                                                    // that subscribers elsewhere receive the DetailOrder
                                                                    // instance this screen rendered.
                                                                    EventBus.getDefault().post(order);
                                                                    finish();
                                                                } else {
                                                                    String msg = object.optString("msg");
                                                                    Toast.makeText(OrderDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                                }
                                                            }

                                                        }

                                                        @Override
                                                        public void onTokenRemove() {
                                                            loadingDialog13.dismiss();
                                                        }
                                                    });
                                                }
                                            });


                                }
                            });
                            courierNameText.setText(order.getCouriername());
                            break;
                        case 4:// 已取消
                            // Cancelled orders offer only deletion. The payment time is hidden
                            // because no payment is shown for them.
                            statusText.setText("已取消");
                            totalLabelText.setText("合计");
                            statusText.setTextColor(Color.rgb(102, 102, 102));
                            buttonLayout.setVisibility(View.VISIBLE);
                            secondaryButton.setText("删除订单");
                            secondaryButton.setBackgroundResource(R.drawable.btn_grey_normal);
                            secondaryButton.setTextColor(Color.rgb(51, 51, 51));
                            secondaryButton.setVisibility(View.VISIBLE);
                            secondaryButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    DialogFactory.showConfirmDialog(OrderDetailActivity.this,
                                            "确定删除订单吗?", true, "确定", "取消", new DialogActionListener() {
                                                @Override
                                                public void onDialogAction(Dialog dialog) {
                                                    dialog.dismiss();
                                                    loadingDialog13.show();
                                                    ApiClient.getInstance().deleteOrder(order.getOrderid(), type, new RequestCallBack<String>() {

                                                        @Override
                                                        public void onFailure(HttpException arg0, String arg1) {
                                                            loadingDialog13.dismiss();
                                                        }

                                                        @Override
                                                        public void onSuccess(ResponseInfo<String> arg0) {
                                                            loadingDialog13.dismiss();
                                                            JSONObject object = null;
                                                            try {
                                                                object = new JSONObject(arg0.result);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            String succ = object.optString("succ");
                                                            if ("0".equals(succ)) {
                                                                JSONObject result = object.optJSONObject("result");
                                                                int code = result.optInt("code");
                                                                if (code == 1) {
                                                                    ColorToast.showLong("删除订单成功");
                                                                    EventBus.getDefault().post(order);
                                                                    finish();
                                                                } else {
                                                                    String msg = object.optString("msg");
                                                                    Toast.makeText(OrderDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                                }
                                                            }

                                                        }

                                                        @Override
                                                        public void onTokenRemove() {
                                                            loadingDialog13.dismiss();
                                                        }
                                                    });

                                                }
                                            });

                                }
                            });
                            payTimeText.setVisibility(View.GONE);
                            break;
                        case 5:// 已关闭
                            // Closed orders are handled the same way as cancelled ones, with a
                            // different status text. The close time shown later also comes from
                            // canceltime.
                            statusText.setText("交易关闭");
                            totalLabelText.setText("合计");
                            statusText.setTextColor(Color.rgb(102, 102, 102));
                            buttonLayout.setVisibility(View.VISIBLE);
                            secondaryButton.setText("删除订单");
                            secondaryButton.setBackgroundResource(R.drawable.btn_grey_normal);
                            secondaryButton.setTextColor(Color.rgb(51, 51, 51));
                            secondaryButton.setVisibility(View.VISIBLE);
                            secondaryButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    DialogFactory.showConfirmDialog(OrderDetailActivity.this,
                                            "确定删除订单吗?", true, "确定", "取消", new DialogActionListener() {
                                                @Override
                                                public void onDialogAction(Dialog dialog) {
                                                    dialog.dismiss();
                                                    loadingDialog13.show();
                                                    ApiClient.getInstance().deleteOrder(order.getOrderid(), type, new RequestCallBack<String>() {

                                                        @Override
                                                        public void onFailure(HttpException arg0, String arg1) {
                                                            loadingDialog13.dismiss();
                                                        }

                                                        @Override
                                                        public void onSuccess(ResponseInfo<String> arg0) {
                                                            loadingDialog13.dismiss();
                                                            JSONObject object = null;
                                                            try {
                                                                object = new JSONObject(arg0.result);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                            String succ = object.optString("succ");
                                                            if ("0".equals(succ)) {
                                                                JSONObject result = object.optJSONObject("result");
                                                                int code = result.optInt("code");
                                                                if (code == 1) {
                                                                    ColorToast.showLong("删除订单成功");
                                                                    EventBus.getDefault().post(order);
                                                                    finish();
                                                                } else {
                                                                    String msg = object.optString("msg");
                                                                    Toast.makeText(OrderDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                                                                }
                                                            }

                                                        }

                                                        @Override
                                                        public void onTokenRemove() {
                                                            loadingDialog13.dismiss();
                                                        }
                                                    });
                                                }
                                            });
                                }
                            });
                            payTimeText.setVisibility(View.GONE);
                            break;

                        // Any other status leaves the reset state: bottom bar, countdowns and both
                        // buttons hidden, with only the common fields below filled.
                        default:
                            break;
                    }
                    // The points row shows the difference between orderprice and orderrealpay, and
                    // only when orderpoints is non-zero. For example, orderprice 1500 and
                    // orderrealpay 1200 pass 300 to formatCentsTwoDecimals.
                    if (order.getOrderpoints() == 0) {
                        pointsLayout.setVisibility(View.GONE);
                    } else {
                        pointsLayout.setVisibility(View.VISIBLE);
                        pointsText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(order.getOrderprice() - order.getOrderrealpay()));
                    }
                    // A zero realpay falls back to the full orderprice for the total, so the total
                    // row is never filled from a zero amount.
                    if (order.getOrderrealpay() == 0) {

                        moneyText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(order.getOrderprice()));
                    } else {

                        moneyText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(order.getOrderrealpay()));
                    }
                    goodsPriceText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(order.getOrderprice()));

                    orderIdText.setText("订单编号：" + order.getOrderidsys());
                    // The receiver row is hidden when the address has no user name, but its fields
                    // are still filled. getAddress() is expected to be non-null for every order.
                    if (TextUtils.isEmpty(order.getAddress().getUsername())) {
                        receiverLayout.setVisibility(View.GONE);
                    } else {
                        receiverLayout.setVisibility(View.VISIBLE);
                    }
                    receiverNameText.setText(order.getAddress().getUsername());
                    receiverPhoneText.setText(order.getAddress().getPhonenumber());
                    // The address is built from province, city, area and detail joined with no
                    // separator.
                    addressText.setText(order.getAddress().getAddressprovince() +order.getAddress().getAddresscity()+order.getAddress().getAddressarea()+order.getAddress().getAddressdetail());
                    // creationdate and the other timestamps below are passed to
                    // formatEpochSeconds, so the server is expected to send them in epoch seconds.
                    orderTimeText.setText("下单时间: " + TimeUtils.formatEpochSeconds(order.getCreationdate()));
                    if (!StringUtils.isBlank(order.getComment())) {
                        noteLayout.setVisibility(View.VISIBLE);
                        noteDivider.setVisibility(View.VISIBLE);
                        noteText.setText(order.getComment());
                    } else {
                        noteLayout.setVisibility(View.GONE);
                        noteDivider.setVisibility(View.GONE);
                    }
                    // The second timestamp depends on status. 3 shows completedtime, 4 shows
                    // canceltime as the cancel time, 5 shows canceltime as the close time, and
                    // other statuses hide the row.
                    if (3 == payStatus) {
                        completeTimeText.setText("完成时间: " +TimeUtils.formatEpochSeconds(order.getCompletedtime()));
                    } else if (4 == payStatus) {
                        completeTimeText.setText("取消时间: " +TimeUtils.formatEpochSeconds(order.getCanceltime()) );
                    } else if (5 == payStatus) {
                        completeTimeText.setText("关闭时间: " +TimeUtils.formatEpochSeconds(order.getCanceltime()) );
                    } else {
                        completeTimeText.setVisibility(View.GONE);
                    }
                    // The ship time is shown only while the order is in the shipped state (status
                    // 2).
                    if (2 == payStatus) {
                        shipTimeText.setText("发货时间: " + TimeUtils.formatEpochSeconds(order.getSendtime()));
                    } else {
                        shipTimeText.setVisibility(View.GONE);
                    }
                    // The payment time text is always set, but its view is visible only where a
                    // branch above made it so, for example status 3.
                    payTimeText.setText("付款时间: " +TimeUtils.formatEpochSeconds(order.getPaytime()));
                    OrderDetailAdapter adapter = null;
                    // Goods take priority as list items. Award entries are shown only when the
                    // goods list is null or empty.
                    if (order.getGoods() == null || order.getGoods().size() == 0) {
                        adapter = new OrderDetailAdapter(order.getAwards(), OrderDetailActivity.this);
                    } else {
                        adapter = new OrderDetailAdapter(order.getGoods(), OrderDetailActivity.this);
                    }
                    productsList.setAdapter(adapter);


                }
                // Runs after both successful and rejected responses, so the spinner never stays up
                // after a reply arrives.
                if (loadingDialog13 != null && loadingDialog13.isShowing()) {
                    loadingDialog13.dismiss();
                }

            }

            @Override
            public void onTokenRemove() {
                // A removed token on the detail request closes the screen entirely, while the same
                // callback on the action requests only dismisses the dialog.
                loadingDialog13.dismiss();
                finish();
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }
}
