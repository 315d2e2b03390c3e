package com.dalvoza.lifevideo.activity;

import android.app.Dialog;

import com.dalvoza.lifevideo.view.DialogActionListener;

/**
 * Confirm action for leaving from the title-bar back button with unsaved edits.
 */
class ChangeUserNameActivity$3$1 implements DialogActionListener{
    final ChangeUserNameActivity$3 listener;

    ChangeUserNameActivity$3$1(ChangeUserNameActivity$3 backListener) {
        super();
        listener = backListener;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
       dialog.dismiss();
         listener.activity.finish();
    }
}
