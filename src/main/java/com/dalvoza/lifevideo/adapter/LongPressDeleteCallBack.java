/*
 * Handles the server reply to a delete confirmed from the long-press popup. Each outcome dismisses
 * the loading dialog, and a success reply removes the friend from FriendListAdapter, redraws the
 * list and posts on EventBus, as DeleteClickRequestCallBack does for the delete button.
 */
package com.dalvoza.lifevideo.adapter;

import com.dalvoza.lifevideo.activity.BaseActivity;
import com.dalvoza.lifevideo.bean.Friend;
import com.dalvoza.lifevideo.util.ColorToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class LongPressDeleteCallBack extends RequestCallBack<String> {
        /**
         * Reaches the adapter and row position through LongPressDialogListener,
         * DeleteConfirmAction, LongPressHandler and ScrollTouchListener.
         */
        final LongPressDialogListener parent;

        LongPressDeleteCallBack(LongPressDialogListener parent) {
          this.parent = parent;
        }

        @Override
        public void onFailure(HttpException exception, String arg1) {
          ((BaseActivity) parent.callback.handler.touchListener.adapter.context).loadingDialog.dismiss();
        }

        @Override
        public void onTokenRemove() {
          ((BaseActivity) parent.callback.handler.touchListener.adapter.context).loadingDialog.dismiss();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
          ((BaseActivity) parent.callback.handler.touchListener.adapter.context).loadingDialog.dismiss();
          String result = responseInfo.result;
          try {
            JSONObject obj = new JSONObject(result);
            String succ = obj.optString("succ");
            String msg = obj.optString("msg");
            ColorToast.showLong(msg);
            JSONObject json = obj.optJSONObject("result");
            // Success needs "succ" equal to "0" and "result"."code" equal to "1"; other replies
            // toast the server message, and invalid JSON is only logged.
            if ("0".equals(succ) && "1".equals(json.optString("code"))) {
          // The index is the position captured when the row was bound; removal shifts every later
          // friend down one place.
          parent.callback.handler.touchListener.adapter.friends.remove(parent.callback.handler.touchListener.position);
          parent.callback.handler.touchListener.adapter.notifyDataSetChanged();
              ColorToast.showLong("删除成功");
              // An empty Friend event tells EventBus subscribers that the friend list changed.
              de.greenrobot.event.EventBus.getDefault().post(new Friend());
            } else {
              ColorToast.showLong(msg);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
