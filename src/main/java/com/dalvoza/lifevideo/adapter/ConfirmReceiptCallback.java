/*
 * Handles the server reply to a confirm-receipt request. It shows a toast and calls loadData(1) on
 * the delivery fragment; on success it also calls it on the finished fragment. It casts the
 * adapter's context to DpOrderActivity, so the adapter must have been built with that activity.
 */
package com.dalvoza.lifevideo.adapter;

import android.widget.Toast;

import com.dalvoza.lifevideo.activity.DpOrderActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ConfirmReceiptCallback extends RequestCallBack<String> {

	final ConfirmReceiptDialogListener parent;

	ConfirmReceiptCallback(ConfirmReceiptDialogListener p) {
		this.parent = p;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> res) {
		JSONObject result = null;

		try {
			result = new JSONObject(res.result);
		} catch (JSONException e) {
			e.printStackTrace();
			// A body that is not valid JSON ends the callback with no toast and no reload.
			return;
		}

		// Any succ other than "0" shows the server's msg, yet still reloads the delivery list.
		if (!"0".equals(result.optString("succ"))) {

			String msg = result.optString("msg");
			Toast.makeText(
					this.parent.parent.adapter.context,
					msg,
					Toast.LENGTH_SHORT).show();
			DpOrderActivity dpOrderActivity = (DpOrderActivity) this.parent.parent.adapter.context;
			dpOrderActivity.deliveryFragment.loadData(1);
			return;
		}
		Toast.makeText(this.parent.parent.adapter.context, "确认成功!请按\"已完成\"查看",
				Toast.LENGTH_SHORT).show();
		DpOrderActivity dpOrderActivity = (DpOrderActivity) this.parent.parent.adapter.context;
		dpOrderActivity.deliveryFragment.loadData(1);
		dpOrderActivity.finishFragment.loadData(1);


	}

	@Override
	public void onTokenRemove() {

	}

}
