/*
 * Handles the server reply to a delete started from the long-press popup. It reaches the adapter
 * through the chain of parent objects back to the ItemTouchListener. Each outcome closes the
 * loading dialog, and a confirmed success removes that listener's row and refreshes the list.
 */
package com.dalvoza.lifevideo.view.shortlistview;

import com.dalvoza.lifevideo.activity.BaseActivity;
import com.dalvoza.lifevideo.util.ColorToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteRequestCallback extends RequestCallBack<String> {

	final DeleteDialogCallback parent;

	DeleteRequestCallback(DeleteDialogCallback parent) {
		this.parent = parent;
	}

	@Override
	public void onFailure(HttpException e, String msg) {
		BaseActivity activity = (BaseActivity) parent.parent.handler.touchListener.adapter.context;
		activity.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(ResponseInfo<String> response) {
		BaseActivity activity = (BaseActivity) parent.parent.handler.touchListener.adapter.context;
		// Dismissed first so the spinner never stays up, whatever the body contains.
		activity.loadingDialog.dismiss();

		String result = response.result;
		try {
			JSONObject obj = new JSONObject(result);
			String succ = obj.optString("succ");
			String msg = obj.optString("msg");
			// The message is shown for every parsed reply, before the result is checked.
			ColorToast.showLong(msg);

			JSONObject jres = obj.optJSONObject("result");
			// Both succ "0" and result code "1" are required. A missing "result" object counts
			// as a failed delete.
			if ("0".equals(succ) && jres != null && "1".equals(jres.optString("code"))) {
				// Uses the position stored when the row was bound; notifyDataSetChanged rebinds
				// rows with updated positions.
				parent.parent.handler.touchListener.adapter.items.remove(parent.parent.handler.touchListener.position);
				parent.parent.handler.touchListener.adapter.notifyDataSetChanged();
				ColorToast.showLong("删除成功");
			} else {
				ColorToast.showLong(msg);
			}

		} catch (JSONException e) {
			// Unparseable replies are only logged and leave the list as it was.
			e.printStackTrace();
		}
	}

	@Override
	public void onTokenRemove() {
		BaseActivity activity = (BaseActivity) parent.parent.handler.touchListener.adapter.context;
		// Token removal only closes the spinner.
		activity.loadingDialog.dismiss();
	}
	
}
