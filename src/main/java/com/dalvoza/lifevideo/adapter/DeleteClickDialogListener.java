/*
 * Runs when the user confirms the dialog opened from a row's delete button: it closes the dialog,
 * shows the loading dialog and asks the server to delete the friend at the stored position.
 */
package com.dalvoza.lifevideo.adapter;

import android.app.Dialog;

import com.dalvoza.lifevideo.activity.BaseActivity;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.view.DialogActionListener;

class DeleteClickDialogListener implements DialogActionListener {
        final DeleteClickListener clickListener;

        DeleteClickDialogListener(DeleteClickListener clickListener) {
          this.clickListener = clickListener;
        }

        @Override
        public void onDialogAction(Dialog dialog) {
          dialog.dismiss();
          ((BaseActivity) clickListener.friendAdapter.context).loadingDialog.show();
          // The user id is read from the adapter's friends list at the stored pos when the dialog
          // is confirmed.
          ApiClient.getInstance().deleteFriend(clickListener.friendAdapter.friends.get(clickListener.pos).getUserid(), new DeleteClickRequestCallBack(this));
        }
      }
