/*
 * Runs the payment step for an order that already exists: it reads the order id, price and the
 * buyer's available points and balance from the launching Intent, or fetches them again with
 * payAgain, then lets the user split the price between points, balance and one third-party
 * channel. The jifen and yue toggles in onClick split price into jifenUsed, yueUsed and
 * remainingPay, with points applied before balance, and the Alipay, WeChat and unit selectors
 * decide which channel takes remainingPay. Buy checks that the parts add up to price and posts a
 * five-entry paylist through submitOrder. If the server accepts and a third-party amount is due,
 * pay() hands remainingPay to PayManager. Results come back through the PayListener set in
 * initListeners or through onActivityResult, and every success path finishes this screen and opens
 * DpOrderActivity.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.bean.Shopping;
import com.dalvoza.lifevideo.bean.ShoppingCart;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.dalvoza.lifevideo.util.PayListener;
import com.dalvoza.lifevideo.util.PayManager;
import com.dalvoza.lifevideo.view.DialogActionListener;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the buy button, the three channel selectors and the points and balance
 * toggles; initTitleBar wires these views to it.
 */
public class GoodsPayActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout payLayout;
    TextView jifenText;
    private TextView priceText;
    TextView amountText;
    TextView yueText;
    private ImageView jifenSelector;
    private ImageView alipaySelector;
    private ImageView wechatSelector;
    private ImageView unitSelector;
    private ImageView yueSelector;
    private RelativeLayout wechatLayout;
    private RelativeLayout alipayLayout;
    private TextView totalText;
    TextView buyButton;
    TextView headerText;
    RelativeLayout jifenLayout;
    RelativeLayout yueLayout;
    private RelativeLayout addressLayout;

    /**
     * Share of price covered by points, in the same units as price; it becomes a point count only
     * when the order is submitted.
     */
    private int jifenUsed;
    /**
     * Share of price taken from the balance, never above availableAccount when set by the balance
     * toggle.
     */
    private int yueUsed;

    /**
     * Both toggles start off, so remainingPay starts equal to price.
     */
    private boolean jifenEnabled = false;
    private boolean yueEnabled = false;

    /**
     * The Alipay and WeChat rows each set their own flag and clear the other two, and the unit
     * selector can also clear only itself, so at most one of the three is true; balanceMode
     * follows the balance toggle and is cleared whenever a channel is picked.
     */
    private boolean alipaySelected;
    private boolean wechatSelected;
    private boolean unitPaySelected;
    private boolean balanceMode;

    /**
     * Order total from the Intent extra "price"; it defaults to 0, and buy refuses a zero price.
     */
    int price;
    /**
     * availableMoney is the amount the points can cover and availableIntegral the point count
     * shown beside it; availableAccount is the usable balance. A zero amount hides the matching
     * row.
     */
    int availableMoney;
    int availableIntegral;
    int availableAccount;
    /**
     * Part of the price left for Alipay, WeChat or unit pay. The buy handler requires jifenUsed +
     * yueUsed + the selected channel's share of remainingPay == price.
     */
    private int remainingPay;

    /**
     * Order id from the extra asorderid; buy refuses it when it is null or empty.
     */
    private String orderId;
    LoadingDialog loadingDialog11;
    /**
     * Created in initListeners and used by pay() and onDestroy, so initListeners must run before
     * either.
     */
    private PayManager payHelper;

    // 1：支付成功；0、2：恢复支付按钮
    public void onPayResult(int result) {
        // 0 and 2 re-enable buy, which pay() disabled when it launched a channel, so the user can
        // retry; any other value except 1 does nothing.
        switch (result) {
            case 1:
                clearShoppingCart();
                // finish() only schedules the close, so the startActivity after it still runs from
                // this context.
                finish();
                startActivity(new Intent(this, DpOrderActivity.class));

                break;

            case 0:
            case 2:
                buyButton.setEnabled(true);
                break;
        }
    }

    /**
     * Builds {paylist, orderid} from the given split and posts it with payOrder, showing
     * loadingDialog11 until one of the three callbacks dismisses it; the server's answer decides
     * between closing the screen, launching a channel through pay(), or showing the server's msg.
     */
    public void submitOrder(int integral, int palance, int yuePay, int thirdPay) {
        JSONObject jsonTotalObj = new JSONObject();
        JSONObject jsonOneYuEObj = new JSONObject();
        JSONObject jsonOneZHIObj = new JSONObject();
        JSONObject jsonOneYHKObj = new JSONObject();
        JSONObject jsonOneToDouObj = new JSONObject();
        JSONObject jsonOneToStoreCardObj = new JSONObject();
        JSONObject jsonOneCouponObj = new JSONObject();
        JSONArray jsonPaylistArray = new JSONArray();

        try {
            // From onClick the arguments map as: balance amount to payby 0, Alipay amount to payby
            // 1, WeChat or unit amount to payby 2, 0 to payby 3 and the point count to payby 4.
            // For example, 2000 points, balance 500 and Alipay 200 give payed values 500, 200, 0,
            // 0, 2000.
            jsonOneYuEObj.put("payby", "0");//余额支付
            jsonOneYuEObj.put("payed", palance);
            jsonOneZHIObj.put("payby", "1");//支付宝
            jsonOneZHIObj.put("payed", yuePay);
            jsonOneYHKObj.put("payby", "2");
            jsonOneYHKObj.put("payed", thirdPay);
            jsonOneToDouObj.put("payby", "3");
            jsonOneToDouObj.put("payed", 0);
            jsonOneToStoreCardObj.put("payby", "4");//积分
            jsonOneToStoreCardObj.put("payed", integral);

            jsonPaylistArray.put(jsonOneYuEObj);
            jsonPaylistArray.put(jsonOneZHIObj);
            jsonPaylistArray.put(jsonOneYHKObj);
            jsonPaylistArray.put(jsonOneToDouObj);
            jsonPaylistArray.put(jsonOneToStoreCardObj);

            jsonTotalObj.put("paylist", jsonPaylistArray);
            jsonTotalObj.put("orderid", orderId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingDialog11.show();
        ApiClient.getInstance().payOrder(jsonTotalObj.toString(), new RequestCallBack<String>() {
            private JSONObject resultJson;

            @Override
            public void onFailure(HttpException error, String msg) {
                loadingDialog11.dismiss();
                // Buy was never disabled on this path, so the user can press it again after a
                // network failure.
                setTitleText("订单校验失败，请检查网络连接或稍后再试");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadingDialog11.dismiss();
                String rawResult = responseInfo.result;
                try {
                    resultJson = new JSONObject(rawResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Acceptance needs succ "0" and result.code 1; any other answer shows msg both as
                // a toast and as the title.
                String resultCode = resultJson.optString("succ");
                String msg = resultJson.optString("msg");
                JSONObject resultBody = resultJson.optJSONObject("result");
                if ("0".equals(resultCode)) {
                    int code = resultBody.optInt("code");
                    if (1 == code) {
                        // yuePay and thirdPay carry the Alipay and WeChat/unit amounts; when both
                        // are 0, points and balance settled the whole price, so no channel is
                        // launched.
                        if (yuePay == 0 && thirdPay == 0) {
                            ColorToast.showShort("支付成功");
                            finish();
                            startActivity(new Intent(GoodsPayActivity.this, DpOrderActivity.class));
                            de.greenrobot.event.EventBus.getDefault().post(new FirstEvent("login"));
                        } else {
                            // pay() reads remainingPay and the channel flags again, not these
                            // arguments, so they must not change between buy and the server's
                            // answer.
                            pay();
                        }
                    } else {
                        ColorToast.showLong(msg);
                        setTitleText(msg);
                    }
                } else {
                    ColorToast.showLong(msg);
                    setTitleText(msg);
                }
            }

            @Override
            public void onTokenRemove() {
                loadingDialog11.dismiss();
            }
        });
    }

    @Override
    public void initViews() {
        // initTitleBar must follow setContentLayout because it looks up every view with
        // findViewById.
        setContentLayout(R.layout.activity_goods_pay);
        initTitleBar();
    }

    @Override
    public void initListeners() {
        // The listener maps channel results: success opens the order list and closes this screen
        // 100 ms later, failure closes it and opens the order list at once, and cancel only
        // re-enables buy.
        payHelper = new PayManager();
        payHelper.setPayListener(new PayListener() {
            @Override
            public void onPaySuccess() {
                startActivity(new Intent(GoodsPayActivity.this, DpOrderActivity.class));
                // The Handler is bound to the Looper of the thread running the callback; finish()
                // and the FirstEvent("login") post run 100 ms after the order list has been
                // started.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        de.greenrobot.event.EventBus.getDefault().post(new FirstEvent("login"));
                    }
                }, 100);
            }

            @Override
            public void onPayFailure() {
                finish();
                startActivity(new Intent(GoodsPayActivity.this, DpOrderActivity.class));
            }

            @Override
            public void onPayCancel() {
                buyButton.setEnabled(true);
            }
        });
    }

    @Override
    public void initData() {
        // The title bar's back image shows the same confirm dialog as onBackPressed. The first
        // action only dismisses it, while the listener given to setCancelListener dismisses it,
        // closes this screen and opens DpOrderActivity.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.showConfirmDialog(GoodsPayActivity.this,
                        "下单后15分钟内未支付成功,订单将被取消,请尽快完成支付", true, "继续支付", "取消支付", new DialogActionListener() {
                            @Override
                            public void onDialogAction(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).setCancelListener(new DialogActionListener() {
                    @Override
                    public void onDialogAction(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                        Intent intent = new Intent(GoodsPayActivity.this, DpOrderActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
    }
    /**
     * Binds all views, wires clicks, reads the order extras, selects Alipay and fills the points
     * and balance rows. It also creates loadingDialog11, which submitOrder and the payAgain path
     * both need.
     */
    protected void initTitleBar() {
        wechatSelector = (ImageView) findViewById(R.id.shop_iv_wchat_selector);
        alipaySelector = (ImageView) findViewById(R.id.shop_iv_alipay_selector);
        unitSelector = (ImageView) findViewById(R.id.shop_iv_unit_selector);
        buyButton = (TextView) findViewById(R.id.bt_buy);

        headerText = (TextView) findViewById(R.id.tv_header_text);
        headerText.setText("支付");
        priceText = (TextView) findViewById(R.id.price);
        jifenText = (TextView) findViewById(R.id.shop_tv_jifen);
        amountText = (TextView) findViewById(R.id.shop_jine);
        yueText = (TextView) findViewById(R.id.tv_yue);
        yueSelector = (ImageView) findViewById(R.id.shop_yue);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_user_address);
        totalText = (TextView) findViewById(R.id.textView);
        jifenSelector = (ImageView) findViewById(R.id.iv_jifen);
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);


        jifenLayout = (RelativeLayout) findViewById(R.id.rl_jifen);
        yueLayout = (RelativeLayout) findViewById(R.id.rl_yue);
        alipayLayout = (RelativeLayout) findViewById(R.id.rl_ailipay);
        wechatLayout = (RelativeLayout) findViewById(R.id.rl_wchatpay);
        unitSelector.setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        jifenSelector.setOnClickListener(this);
        yueSelector.setOnClickListener(this);

        buyButton.setOnClickListener(this);
        // Missing int extras default to 0, so a missing money or avaiaccount hides that row in the
        // non-refetch path below.
        orderId = getIntent().getStringExtra("asorderid");

        price = getIntent().getIntExtra("price", 0);
        priceText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(price));

        availableIntegral = getIntent().getIntExtra("avaiIntegral", 0);
        availableAccount = getIntent().getIntExtra("avaiaccount", 0);
        availableMoney = getIntent().getIntExtra("money", 0);


        // Alipay is the default channel until another selector is tapped.
        alipaySelector.setImageResource(R.drawable.icon_pay_selected);
        wechatSelector.setImageResource(R.drawable.icon_pay_normal);
        unitSelector.setImageResource(R.drawable.icon_pay_normal);
        alipaySelected = true;
        wechatSelected = false;
        unitPaySelected = false;
        balanceMode = false;
        // yueUsed and jifenUsed are still 0 here, so remainingPay equals price.
        remainingPay = price - yueUsed - jifenUsed;
         loadingDialog11 = new LoadingDialog(this, "");
        // Extra type 1 fetches the availability figures for orderId again before showing the rows;
        // any other value uses the Intent figures as they are.
        int type = getIntent().getIntExtra("type",0);
        if (type==1) {
            loadingDialog11.show();
            ApiClient.getInstance().payAgain(orderId, 0, new RequestCallBack<String>() {
                private JSONObject resultJson;

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failed refetch closes the screen, since the rows would have no figures to
                    // show.
                    finish();
                    loadingDialog11.dismiss();

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String rawResult = responseInfo.result;
                    loadingDialog11.dismiss();

                    try {
                        resultJson = new JSONObject(rawResult);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    String resultCode = resultJson.optString("succ");
                    String msg = resultJson.optString("msg");
                    JSONObject resultBody = resultJson.optJSONObject("result");
                    // On success the refreshed avaiintegral, avaiaccount and money replace the
                    // Intent values, and the rows are shown or hidden exactly as in the branch
                    // that skips the refetch.
                    if ("0".equals(resultCode) && "1".equals(resultBody.optString("code"))) {
                        String orderid = resultBody.optString("orderid");
                        availableIntegral = resultBody.optInt("avaiintegral");
                        availableAccount = resultBody.optInt("avaiaccount");
                        availableMoney = resultBody.optInt("money");

                        if (availableMoney==0) {
                            jifenLayout.setVisibility(View.GONE);
                        }
                        else {
                            jifenLayout.setVisibility(View.VISIBLE);
                            jifenText.setText("可用" + availableIntegral + "积分抵" + "¥ " + NumberFormatUtils.formatCentsTwoDecimals(availableMoney));
                        }
                        amountText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(price));
                        if (availableAccount==0) {
                            yueLayout.setVisibility(View.GONE);
                        }
                        else {
                            yueLayout.setVisibility(View.VISIBLE);
                            yueText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(availableAccount));
                        }
                    } else {
                        setTitleText(msg);
                        finish();
                    }
                    // Runs on both outcomes, so the server's msg also becomes the title after a
                    // successful refetch.
                    setTitleText(msg);

                }

                @Override
                public void onTokenRemove() {
                    loadingDialog11.dismiss();
                }
            });
        }
        else {
            // Same row logic as the refetch path, fed straight from the Intent extras.
            if (availableMoney == 0) {
                jifenLayout.setVisibility(View.GONE);
            } else {
                jifenLayout.setVisibility(View.VISIBLE);
                jifenText.setText("可用" + availableIntegral + "积分抵" + "¥ " + NumberFormatUtils.formatCentsTwoDecimals(availableMoney));
            }
            amountText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(price));
            if (availableAccount == 0) {
                yueLayout.setVisibility(View.GONE);
            } else {
                yueLayout.setVisibility(View.VISIBLE);
                yueText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(availableAccount));
            }
        }

    }

    /**
     * Flags are checked in the order Alipay, WeChat, unit, balance, so the first true one wins;
     * the amount handed to each channel is remainingPay.
     */
    public void pay() {
        if (alipaySelected) {

            payHelper.payByAlipay(this, headerText, orderId, remainingPay);

        } else if (wechatSelected) {
            // WeChat pay needs the WeChat app; when it is missing, the method returns before buy
            // is disabled, so the user can pick another channel.
            IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "appid", false);
            msgApi.registerApp("appid");
            boolean isPaySupported = msgApi.isWXAppInstalled();
            if (!isPaySupported) {
                ColorToast.showShort("没有安装微信，请安装微信后再试");
                return;
            }
            payHelper.payByWechat(this, orderId, remainingPay, 0);

        } else if (unitPaySelected) {
            payHelper.payPlaceholder(this, orderId, remainingPay);

        } else if (balanceMode) {
            ColorToast.showShort("支付成功");
            clearShoppingCart();
            finish();
            startActivity(new Intent(GoodsPayActivity.this, DpOrderActivity.class));
            return;
        } else {
            ColorToast.showShort("请选择支付方式");
            return;
        }

        // Blocks repeat launches while a channel is open; onPayCancel and onPayResult with 0 or 2
        // re-enable it.
        buyButton.setEnabled(false);
    }

    /**
     * Called only after a confirmed payment, from onPayResult(1) and the balance branch of pay();
     * the Shopping event is posted on the default EventBus after the shared cart is emptied.
     */
    public void clearShoppingCart() {
        ShoppingCart.getInstance().getCartProductlist().clear();
        ShoppingCart.getInstance().setComment(null);
        de.greenrobot.event.EventBus.getDefault().post(new Shopping());
    }


    /**
     * Only request code 10000 is handled, by reading umpResultCode from the returned Intent, which
     * may be null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10000: {
                String msg = data == null ? null : data.getStringExtra("umpResultMessage");
                String failCode = data == null ? null : data.getStringExtra("umpResultCode");
                // "0000" is success; "1001" gets the failure text, and any other code, including
                // null from a missing Intent, gets the parameter-error text. Every non-success
                // path calls onPayResult(0) to re-enable buy.
                if ("0000".equals(failCode)) {
                    msg = "支付成功";
                    ColorToast.showShort(msg);
                    onPayResult(1);
                } else {
                    if ("1001".equals(failCode)) {
                        msg = "支付失败";
                    } else {
                        msg = "参数错误";
                    }
                    ColorToast.showShort(msg);
                    onPayResult(0);
                }
                break;
            }

            default:
                break;
        }
    }

    /**
     * super.onBackPressed() is not called, so Back never closes the screen directly; leaving goes
     * through the dialog's cancel listener, which also opens DpOrderActivity.
     */
    @Override
    public void onBackPressed() {
        DialogFactory.showConfirmDialog(this,
                "下单后15分钟内未支付成功,订单将被取消,请尽快完成支付", true, "继续支付", "取消支付", new DialogActionListener() {
                    @Override
                    public void onDialogAction(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).setCancelListener(new DialogActionListener() {
            @Override
            public void onDialogAction(Dialog dialog) {
                dialog.dismiss();
                finish();
                Intent intent = new Intent(GoodsPayActivity.this, DpOrderActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_buy:
                // A zero price or missing order id stops buy first. After that, at least one
                // source must be chosen; points count on their own, balance counts through
                // balanceMode.
                if (TextUtils.isEmpty(orderId) || price == 0) {
                    ColorToast.showShort("订单生成失败");
                    return;
                } else if (!alipaySelected && !wechatSelected && !unitPaySelected && !balanceMode && !jifenEnabled) {
                    ColorToast.showShort("请选择支付方式");
                    return;
                }
                //调用网络结口，获取最终的支付款项

                int aliPayNum = 0;
                // The selected channel takes all of remainingPay: Alipay as aliPayNum, and WeChat
                // or unit pay as wchatPayNum.
                if (alipaySelected) {
                    aliPayNum = remainingPay;
                }
                int wchatPayNum = 0;
                if (wechatSelected || unitPaySelected) {
                    wchatPayNum = remainingPay;
                }

                //校验支付信息
                if ((jifenUsed + yueUsed + aliPayNum + wchatPayNum) != price) {
                    // Hit when the parts miss price, e.g. unit pay toggled off while remainingPay
                    // is still 200, which leaves no channel to take those 200.
                    ColorToast.showLong("请选择支付方式");
                    return;
                }

                // The point count is availableIntegral * jifenUsed / availableMoney, computed in
                // long so the product cannot overflow int, then truncated. With 3000 points worth
                // 300 and jifenUsed 200, it sends 2000. The division is reached only when
                // jifenUsed isn't 0.
                if (0 == jifenUsed) {
                   // 去掉积分支付
                    // 0表示积分支付不使用，yueUsed代表余额支付，但不包含第三方支付，aliPayNum:代表支付宝，wchatPayNum代表微信支付
                    submitOrder(0, yueUsed, aliPayNum, wchatPayNum);
                } else {
                   // 使用积分
                    //积分数按实际抵扣金额折算，yueUsed代表余额支付，但不包含第三方支付，aliPayNum:代表支付宝，wchatPayNum代表微信支付
                    submitOrder((int) ((long) availableIntegral * jifenUsed / availableMoney), yueUsed, aliPayNum, wchatPayNum);
                }
                break;

            case R.id.rl_ailipay:
                // Tapping the already selected channel changes nothing. Otherwise remainingPay is
                // recomputed from price so the new channel takes what points and balance leave.
                if (alipaySelected) {
                    return;
                }
                alipaySelector.setImageResource(R.drawable.icon_pay_selected);
                wechatSelector.setImageResource(R.drawable.icon_pay_normal);
                unitSelector.setImageResource(R.drawable.icon_pay_normal);
                alipaySelected = true;
                wechatSelected = false;
                unitPaySelected = false;
                balanceMode = false;
                remainingPay = price - yueUsed - jifenUsed;
                break;

            case R.id.rl_wchatpay:
                if (wechatSelected) {
                    return;
                }
                wechatSelector.setImageResource(R.drawable.icon_pay_selected);
                alipaySelector.setImageResource(R.drawable.icon_pay_normal);
                unitSelector.setImageResource(R.drawable.icon_pay_normal);
                wechatSelected = true;
                alipaySelected = false;
                unitPaySelected = false;
                balanceMode = false;
                remainingPay = price - yueUsed - jifenUsed;
                break;

            // Unlike the Alipay and WeChat rows, this selector toggles and leaves remainingPay as
            // it was.
            case R.id.shop_iv_unit_selector:
                if (unitPaySelected) {
                    unitSelector.setImageResource(R.drawable.icon_pay_normal);
                    unitPaySelected = false;
                } else {
                    unitSelector.setImageResource(R.drawable.icon_pay_selected);
                    wechatSelector.setImageResource(R.drawable.icon_pay_normal);
                    alipaySelector.setImageResource(R.drawable.icon_pay_normal);
                    unitPaySelected = true;
                    wechatSelected = false;
                    alipaySelected = false;
                    balanceMode= false;
                }
                break;

            // Points toggle: it recomputes jifenUsed, yueUsed and remainingPay from price and the
            // available figures, and shows payLayout only when a third-party share remains.
            case R.id.iv_jifen:
                if (jifenEnabled) {
                    jifenSelector.setImageResource(R.drawable.icon_guan);
                    jifenEnabled = false;
                    // Points' share returns to the outstanding amount first; with balance still
                    // on, that share is then recomputed from scratch below.
                    remainingPay = remainingPay + jifenUsed;
                    jifenUsed = 0;
                    priceText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(remainingPay));
                    if (yueEnabled) {
                        // Balance covers as much of the full price as it can: price 1000 and
                        // availableAccount 800 give yueUsed 800 and remainingPay 200, and price
                        // 600 gives yueUsed 600 and remainingPay 0.
                        if (price > availableAccount) {
                            yueUsed = availableAccount;
                            remainingPay = price - availableAccount;
                            payLayout.setVisibility(View.VISIBLE);
                            addressLayout.setVisibility(View.VISIBLE);

                        } else {
                            yueUsed = price;
                            remainingPay = 0;
                            addressLayout.setVisibility(View.GONE);
                        }
                    } else {
                        payLayout.setVisibility(View.VISIBLE);
                        addressLayout.setVisibility(View.GONE);
                    }
                    totalText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(remainingPay));

                } else {
                    jifenSelector.setImageResource(R.drawable.icon_kai);
                    // Full cover when points alone reach price, or points plus balance do.
                    // Example: price 1000, availableMoney 300, availableAccount 800 with balance
                    // on, 300 >= 200, so jifenUsed 300, yueUsed 700, remainingPay 0.
                    if ((yueEnabled && (availableMoney >= price - availableAccount)) || (availableMoney >= price)) {
                        if (yueEnabled) {
                            // Points are applied first and balance fills only the rest, so yueUsed
                            // is 0 when points cover everything.
                            yueUsed = Math.max(0, price - availableMoney);
                        } else {
                            yueUsed = 0;
                        }
                        jifenUsed = Math.min(availableMoney, price);
                        remainingPay = 0;
                        addressLayout.setVisibility(View.GONE);
                        payLayout.setVisibility(View.GONE);

                    } else {
                        // Reaching here means availableMoney < price, so exactly one of these
                        // branches runs. With balance on, both sources are used fully, e.g. price
                        // 1000, 300 and 500 leave 200; with it off, points alone leave 700.
                        if (yueEnabled && (availableMoney < price - availableAccount)) {
                            yueUsed = availableAccount;
                            jifenUsed = availableMoney;
                            remainingPay = price - availableAccount - availableMoney;
                        } else if (availableMoney < price) {
                            yueUsed = 0;
                            jifenUsed = availableMoney;
                            remainingPay = price - availableMoney;
                        }
                        totalText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(remainingPay));
                        payLayout.setVisibility(View.VISIBLE);
                        if (yueEnabled) {
                            addressLayout.setVisibility(View.VISIBLE);
                        } else {
                            addressLayout.setVisibility(View.GONE);
                        }
                    }
                    jifenEnabled = true;
                }
                // Shows the amount left after points: balance share plus third-party share.
                priceText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(yueUsed + remainingPay));
                break;

            // Balance toggle, mirroring the points toggle, with points still applied before
            // balance when both are on.
            case R.id.shop_yue:
                if (yueEnabled) {
                    yueSelector.setImageResource(R.drawable.icon_guan);
                    yueEnabled = false;
                    balanceMode = false;
                    // Balance share returns to the outstanding amount; when points are on they are
                    // then recomputed against the full price.
                    remainingPay = remainingPay + yueUsed;
                    yueUsed = 0;
                    priceText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(remainingPay));
                    addressLayout.setVisibility(View.GONE);
                    if (jifenEnabled) {
                        if (price > availableMoney) {
                            jifenUsed = availableMoney;
                            remainingPay = price - availableMoney;

                        } else {
                            jifenUsed = price;
                            remainingPay = 0;
                            // Points cover the whole price, so the method returns without showing
                            // payLayout.
                            return;
                        }
                    }
                    payLayout.setVisibility(View.VISIBLE);
                    // Turning balance off always returns, so the priceText update after this
                    // branch runs only when balance is turned on.
                    return;
                } else {
                    yueSelector.setImageResource(R.drawable.icon_kai);
                    // Full cover when balance alone reaches price, or points plus balance do.
                    // Example: price 1000, availableMoney 300, availableAccount 800 with points on
                    // gives jifenUsed 300, yueUsed 700, remainingPay 0.
                    if ((jifenEnabled && (availableAccount >= price - availableMoney)) || (availableAccount >= price)) {
                        if (jifenEnabled) {
                            jifenUsed = Math.min(availableMoney, price);
                            yueUsed = price - jifenUsed;
                        } else {
                            jifenUsed = 0;
                            yueUsed = price;
                        }
                        remainingPay = 0;
                        payLayout.setVisibility(View.GONE);
                        addressLayout.setVisibility(View.GONE);

                    } else {
                        // Reaching here means availableAccount < price, so one of these branches
                        // always runs. Price 1000, points 300 and balance 500 leave remainingPay
                        // 200; without points, balance 500 leaves 500.
                        if (jifenEnabled && (availableAccount < price - availableMoney)) {
                            jifenUsed = availableMoney;
                            yueUsed = availableAccount;
                            remainingPay = price - availableAccount - availableMoney;
                        } else if (availableAccount < price) {
                            jifenUsed = 0;
                            yueUsed = availableAccount;
                            remainingPay = price - availableAccount;
                        }
                        payLayout.setVisibility(View.VISIBLE);
                        addressLayout.setVisibility(View.VISIBLE);
                        totalText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(remainingPay));
                    }
                    yueEnabled = true;
                    // balanceMode lets buy pass its first check when balance is the only source
                    // chosen.
                    balanceMode = true;
                }
                priceText.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals(yueUsed + remainingPay));
                break;
        }
    }
    /**
     * Any exception from unregistering the pay receiver is swallowed so that onDestroy still
     * completes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            payHelper.unregisterPayReceiver(this);
        } catch (Exception e) {
            ;
        }
    }
}
