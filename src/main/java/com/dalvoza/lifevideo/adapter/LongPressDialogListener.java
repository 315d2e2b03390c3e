/*
 * Runs when the long-press delete is confirmed: it closes the dialog, shows the loading dialog and
 * requests deletion of the friend at the row's captured position, with LongPressDeleteCallBack
 * handling the reply.
 */
package com.dalvoza.lifevideo.adapter;

import android.app.Dialog;

import com.dalvoza.lifevideo.activity.BaseActivity;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.view.DialogActionListener;

class LongPressDialogListener implements DialogActionListener {
        final DeleteConfirmAction callback;

        LongPressDialogListener(DeleteConfirmAction callback) {
          this.callback = callback;
        }

        @Override
        public void onDialogAction(Dialog dialog) {
          dialog.dismiss();
          ((BaseActivity) callback.handler.touchListener.adapter.context).loadingDialog.show();
          // The user id is read from the adapter's list when the dialog is confirmed.
          ApiClient.getInstance().deleteFriend(callback.handler.touchListener.adapter.friends.get(callback.handler.touchListener.position).getUserid(), new LongPressDeleteCallBack(this));
        }
      }
