/*
 * Starts payments and turns each outcome into a toast plus one PayListener call. The Alipay and
 * UMP paths ask PayGateway synchronously and map PAID to success and anything else to failure. The
 * WeChat path sends a request and waits for a broadcast, holding one receiver between the send and
 * the reply. A listener must be set before any payment starts.
 */
package com.dalvoza.lifevideo.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import lifevideo.billing.PayGateway;

/**
 * 第三方支付：支付宝、微信支付、银联（UMP）。金额以分计。结果交给 PayListener。
 * 微信支付的结果由 WXPayEntryActivity 以广播 com.hf.lifevideo.wxpay 发回。
 */
public class PayManager {
	private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String WXPAY_ACTION = "com.hf.lifevideo.wxpay";

	private PayListener payListener;
	/**
	 * This is non-null only while a WeChat payment is waiting for its broadcast, and the null
	 * check stops a second call from registering twice.
	 */
	private BroadcastReceiver payReceiver;

	public void setPayListener(PayListener listener) {
		this.payListener = listener;
	}

	/**
	 * The gateway's answer is handed back through the view's queue, after the click that started
	 * the payment has finished.
	 */
	public void payByAlipay(Activity activity, TextView view, String orderId, int amount) {
		// The gateway is called on the caller's thread; only the handling of its result is
		// deferred.
		final PayGateway.Status status = PayGateway.pay(orderId, amount);
		view.post(new Runnable() {
			@Override
			public void run() {
				onGatewayResult(status);
			}
		});
	}

	/**
	 * The order id travels in extData; the receiver stays registered until a result arrives or
	 * unregisterPayReceiver is called.
	 */
	public void payByWechat(final Activity activity, String orderId, int amount, int type) {
		if (payReceiver == null) {
			payReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The receiver is removed first so a repeated broadcast cannot report twice.
					// It keeps the activity that registered it, which is the one it unregisters
					// from.
					unregisterPayReceiver(activity);
					// A missing errCode counts as a general error and so as a failure.
					int errCode = intent.getIntExtra("errCode", BaseResp.ErrCode.ERR_COMM);
					if (errCode == BaseResp.ErrCode.ERR_OK) {
						ColorToast.showShort("支付成功");
						payListener.onPaySuccess();
					} else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
						ColorToast.showShort("已取消支付");
						payListener.onPayCancel();
					} else {
						ColorToast.showShort("支付失败");
						payListener.onPayFailure();
					}
				}
			};
			activity.registerReceiver(payReceiver, new IntentFilter(WXPAY_ACTION));
		}
		IWXAPI api = WXAPIFactory.createWXAPI(activity, WECHAT_APP_ID, false);
		api.registerApp(WECHAT_APP_ID);
		PayReq req = new PayReq();
		req.appId = WECHAT_APP_ID;
		req.extData = orderId;
		// If the request cannot be sent, no broadcast will come, so the receiver is removed and
		// failure is reported at once.
		if (!api.sendReq(req)) {
			unregisterPayReceiver(activity);
			ColorToast.showShort("支付失败");
			payListener.onPayFailure();
		}
	}

	/**
	 * 银联（UMP）支付
	 */
	public void payPlaceholder(Activity activity, String orderId, int amount) {
		// Unlike payByAlipay, the result is handled before this method returns.
		onGatewayResult(PayGateway.pay(orderId, amount));
	}

	public void unregisterPayReceiver(Activity activity) {
		if (payReceiver != null) {
			activity.unregisterReceiver(payReceiver);
			payReceiver = null;
		}
	}

	private void onGatewayResult(PayGateway.Status status) {
		if (status == PayGateway.Status.PAID) {
			ColorToast.showShort("支付成功");
			payListener.onPaySuccess();
		} else {
			ColorToast.showShort("支付失败");
			payListener.onPayFailure();
		}
	}
}
