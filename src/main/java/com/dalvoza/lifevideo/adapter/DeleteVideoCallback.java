/*
 * Handles the server reply to cancelling a collected video. A failed request shows a toast. On
 * success the JSON body is parsed, and only when result.code is "1" is the item at pos removed
 * from the adapter's list and the list refreshed.
 */
package com.dalvoza.lifevideo.adapter;

import android.widget.Toast;

import com.dalvoza.lifevideo.util.ColorToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteVideoCallback extends RequestCallBack<String>{
	
	final VideoCollectionAdapter adapter;
	final int pos;
	
	DeleteVideoCallback(VideoCollectionAdapter adapter, int pos) {
		super();
		this.adapter = adapter;
		this.pos = pos;
	}

	@Override
	public void onTokenRemove() {
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		Toast.makeText(adapter.activity, "服务器访问失败", Toast.LENGTH_LONG).show();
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
		// A body that is not JSON, or that lacks a result object, ends here without any message to
		// the user.
		if (result == null) {
			return;
		}
		jsonObject.optString("msg");
		String code = result.optString("code");
		
		if("1".equals(code)){
			ColorToast.showLong("删除成功");
			// pos is the index captured when requestDelete was called.
			adapter.videos.remove(pos);
			adapter.notifyDataSetChanged();
		}
		
	}
}
