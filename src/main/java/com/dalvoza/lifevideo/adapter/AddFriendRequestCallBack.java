/*
 * Handles the server reply to an add-friend request. Every outcome dismisses the loading dialog
 * opened by AddFriendClickListener, and only a success reply changes the row's friend and redraws
 * the search list.
 */
package com.dalvoza.lifevideo.adapter;

import com.dalvoza.lifevideo.activity.BaseActivity;
import com.dalvoza.lifevideo.util.ColorToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On success, marks the captured friend as sent and rebinds the rows.
 */
class AddFriendRequestCallBack extends RequestCallBack<String> {
        /**
         * Gives access to the adapter, friend and holder captured when the row was clicked.
         */
        final AddFriendClickListener clickListener;

        AddFriendRequestCallBack(AddFriendClickListener clickListener) {
          this.clickListener = clickListener;
        }

        @Override
     public void onFailure(HttpException exception, String arg1) {
        ((BaseActivity) clickListener.adapter.context).loadingDialog.dismiss();
      }

      @Override
      public void onTokenRemove() {
        ((BaseActivity) clickListener.adapter.context).loadingDialog.dismiss();
      }

      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        ((BaseActivity) clickListener.adapter.context).loadingDialog.dismiss();
        String result = responseInfo.result;
        try {
          // The reply must be JSON text; otherwise JSONException is thrown and only logged, so no
          // toast appears.
          JSONObject obj = new JSONObject(result);
          String succ = obj.optString("succ");
          String msg = obj.optString("msg");
          // The server's "msg" is toasted before the outcome is checked.
          ColorToast.showLong(msg);
          JSONObject json = obj.optJSONObject("result");
          // A missing "result" object makes json null and is treated as failure.
          if ("0".equals(succ) && json != null && "1".equals(json.optString("code"))) {
            ColorToast.showLong("发送成功");
            // Flag 2 makes SearchResultAdapter show the "request sent" label in place of the add
            // button when the row is rebound.
            clickListener.friend.setFlag(2);
            clickListener.adapter.notifyDataSetChanged();
          } else {
            ColorToast.showLong(msg);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
