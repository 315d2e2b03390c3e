/*
 * Handles the server reply to a delete started from a row's delete button. Each outcome dismisses
 * the loading dialog, and a success reply removes the row from FriendListAdapter and announces the
 * change.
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

class DeleteClickRequestCallBack extends RequestCallBack<String> {
        /**
         * Reaches the adapter and row position through the dialog listener and its
         * DeleteClickListener.
         */
        final DeleteClickDialogListener parent;

        DeleteClickRequestCallBack(DeleteClickDialogListener parent) {
          this.parent = parent;
        }

        @Override
        public void onFailure(HttpException exception, String arg1) {
          ((BaseActivity) parent.clickListener.friendAdapter.context).loadingDialog.dismiss();
        }

        @Override
        public void onTokenRemove() {
          ((BaseActivity) parent.clickListener.friendAdapter.context).loadingDialog.dismiss();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
          ((BaseActivity) parent.clickListener.friendAdapter.context).loadingDialog.dismiss();
          String result = responseInfo.result;
          // A reply that is not valid JSON throws JSONException, which is only logged.
          try {
            JSONObject obj = new JSONObject(result);
            String succ = obj.optString("succ");
            String msg = obj.optString("msg");
            ColorToast.showLong(msg);
            JSONObject json = obj.optJSONObject("result");
            // Success needs "succ" equal to "0" and the nested "result" object's "code" equal to
            // "1"; any other reply toasts the server message.
            if ("0".equals(succ) && "1".equals(json.optString("code"))) {
              // Removal is by index, so every later friend shifts down one place before the list
              // is redrawn.
              parent.clickListener.friendAdapter.friends.remove(parent.clickListener.pos);
              parent.clickListener.friendAdapter.notifyDataSetChanged();
              ColorToast.showLong("删除成功");
              // Posts an empty Friend on the default EventBus so that any subscriber for Friend
              // events learns the list changed.
              de.greenrobot.event.EventBus.getDefault().post(new Friend());
            } else {
              ColorToast.showLong(msg);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
