/*
 * Runs when the user confirms the delete dialog opened by a row's delete button. It closes that
 * dialog, shows the host activity's loading dialog, and asks ApiClient to delete the friend at the
 * stored row position, passing the reply to DeleteClickRequestCallback.
 */
package com.dalvoza.lifevideo.view.shortlistview;

import android.app.Dialog;

import com.dalvoza.lifevideo.activity.BaseActivity;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.view.DialogActionListener;

final class DeleteClickDialogCallback implements DialogActionListener {
    
    final DeleteClickListener clickListener;
    
    DeleteClickDialogCallback(DeleteClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        dialog.dismiss();
        // The adapter's context is cast to BaseActivity, so the list has to be hosted by one.
        BaseActivity activity = (BaseActivity) clickListener.adapter.context;
        activity.loadingDialog.show();
        ApiClient.getInstance().deleteFriend(
                clickListener.adapter.items.get(clickListener.position).getFriend().getUserid(),
                new DeleteClickRequestCallback(this));
    }

}
