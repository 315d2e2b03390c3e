/*
 * Handles the server reply to a cancel-order request. On a success code it removes the order from
 * the adapter's list and redraws the list, and when the reply lists product ids it posts them for
 * restoring. It reaches the adapter and row position through parent.parent, which is the
 * CancelOrderClickListener that started the dialog.
 */
package com.dalvoza.lifevideo.adapter;

import android.widget.Toast;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.bean.Award;
import com.dalvoza.lifevideo.bean.RevertProduct;
import com.dalvoza.lifevideo.bean.Shopping;
import com.dalvoza.lifevideo.util.ColorToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class CancelOrderCallback extends RequestCallBack<String> {

	final CancelOrderDialogListener parent;

	CancelOrderCallback(CancelOrderDialogListener p) {
		this.parent = p;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {

	}

	@Override
	public void onSuccess(ResponseInfo<String> res) {

// An empty Award event is posted first, on every HTTP success, before the body is read, so
// subscribers get it even when the server then rejects the cancel.
de.greenrobot.event.EventBus.getDefault().post(new Award());
		
		JSONObject result = null;

		try {
			result = new JSONObject(res.result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only a top-level succ of "0" is handled; any other succ value ends the callback with no
		// toast.
		if ("0".equals(result.optString("succ"))) {
			JSONObject jres = result.optJSONObject("result");
			int code = jres.optInt("code");
			 
			if (code == 1) {
				// The nested result object is parsed a second time with Gson into Shopping so that
				// its reducepids list can be read.
				Shopping shopping = new Gson().fromJson(result.optString("result"), Shopping.class);
				if (null != shopping.getReducepids()&&shopping.getReducepids().size()>0) {
					RevertProduct revertProduct = new RevertProduct();
					revertProduct.setHome(shopping.getReducepids());
					de.greenrobot.event.EventBus.getDefault().post(revertProduct);
				}
				
				ColorToast.showLong("取消订单成功");
				// Removes by the position captured when the row was drawn; notifyDataSetChanged
				// then makes getView rebuild the rows with new listeners holding the shifted
				// positions.
				this.parent.parent.adapter.orders.remove(this.parent.parent.position);//移除取消的订单
				this.parent.parent.adapter.notifyDataSetChanged();//刷新集合数据

			} else {
				String msg = result.optString("msg");
				Toast.makeText(this.parent.parent.adapter.context, msg, Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onTokenRemove() {

	}

}
