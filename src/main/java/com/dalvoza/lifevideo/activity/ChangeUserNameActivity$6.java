package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogActionListener;

/**
 * Confirm action for leaving with unsaved edits through the system back key.
 */
class ChangeUserNameActivity$6 implements DialogActionListener {
    final ChangeUserNameActivity activity;

    ChangeUserNameActivity$6(ChangeUserNameActivity changeusernameactivity) {
        super();
        activity = changeusernameactivity;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        dialog.dismiss();
        activity.finish();
    }
}
