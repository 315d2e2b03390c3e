/*
 * Handles the server reply to a delete started from a row's delete button. Every outcome first
 * dismisses the loading dialog that DeleteClickDialogCallback showed. Only a JSON body signalling
 * success removes the stored row from the adapter's list.
 */
package com.dalvoza.lifevideo.view.shortlistview;

import com.dalvoza.lifevideo.activity.BaseActivity;
import com.dalvoza.lifevideo.util.ColorToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteClickRequestCallback extends RequestCallBack<String> {
    
    final DeleteClickDialogCallback parent;

    DeleteClickRequestCallback(DeleteClickDialogCallback parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        BaseActivity activity = (BaseActivity) parent.clickListener.adapter.context;
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> response) {
        BaseActivity activity = (BaseActivity) parent.clickListener.adapter.context;
        // The spinner is closed before parsing, so it goes away even when the body cannot be read.
        activity.loadingDialog.dismiss();
        
        String result = response.result;
        try {
            JSONObject obj = new JSONObject(result);
            String succ = obj.optString("succ");
            String msg = obj.optString("msg");
            // The server message is toasted before the outcome is checked, so it appears on
            // success as well.
            ColorToast.showLong(msg);
            
            JSONObject jres = obj.optJSONObject("result");
            // Success needs both values: for example, succ "0" with result code "1" deletes, but
            // succ "0" with code "2" only shows the message.
            if ("0".equals(succ) && "1".equals(jres.optString("code"))) {
                // Removes the item by the position captured at bind time. notifyDataSetChanged
                // then rebinds the visible rows, and getView attaches new listeners that carry the
                // shifted positions.
                parent.clickListener.adapter.items.remove(parent.clickListener.position);
                parent.clickListener.adapter.notifyDataSetChanged();
                ColorToast.showLong("删除成功");
            } else {
                ColorToast.showLong(msg);
            }
            
        } catch (JSONException e) {
            // A body that is not JSON is only logged; the list stays unchanged and the spinner is
            // already gone.
            e.printStackTrace();
        }
    }

    @Override
    public void onTokenRemove() {
        // A token removal ends the request like a failure: only the spinner is closed.
        BaseActivity activity = (BaseActivity) parent.clickListener.adapter.context;
        activity.loadingDialog.dismiss();
    }

}
