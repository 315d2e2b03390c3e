/*
 * Applies the server reply to deleting one play record. A failure shows a toast. On success the
 * body must hold a result object whose code is "1"; the top-level msg is then toasted, the record
 * is removed from the adapter's list and the owning activity re-initialises its listeners.
 */
package com.dalvoza.lifevideo.adapter;

import android.widget.Toast;

import com.dalvoza.lifevideo.activity.PlayRecordActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class PlayRecordDeleteCallback extends RequestCallBack<String> {

	final PlayRecordAdapter adapter;
	final int pos;
	final Object record;

	PlayRecordDeleteCallback(PlayRecordAdapter adapter, int pos) {
		super();
		this.adapter = adapter;
		this.pos = pos;
		// The record object is captured here so the later removal matches it by identity rather
		// than by index.
		this.record = adapter.records.get(pos);
	}

	@Override
	public void onTokenRemove() {
	
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(adapter.context, "服务器访问失败", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		JSONObject jsonObject = null;
		JSONObject result = null;
		try {
			jsonObject = new JSONObject(responseInfo.result);
			result = jsonObject.getJSONObject("result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unparseable JSON or a missing result object stops here silently.
		if (result == null) {
			return;
		}
		String msg = jsonObject.optString("msg");
		String code = result.optString("code");

		if ("1".equals(code)) {
			Toast.makeText(adapter.context, msg, Toast.LENGTH_LONG).show();
			// Removes the record captured when the request was made, wherever it now sits.
			adapter.records.remove(record);
			// adapter.context is then cast to PlayRecordActivity, so this adapter must have been
			// built with that activity as its context.
			adapter.notifyDataSetChanged();
			
			((PlayRecordActivity)adapter.context).initListeners();
		}

	}
}
