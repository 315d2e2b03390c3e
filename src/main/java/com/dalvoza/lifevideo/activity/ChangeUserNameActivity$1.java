package com.dalvoza.lifevideo.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalvoza.lifevideo.util.ColorToast;

/**
 * Shows the clear button only while there is text, marks the screen modified and caps input at 10
 * characters.
 */
class ChangeUserNameActivity$1 implements TextWatcher {
    final ChangeUserNameActivity activity;
    
    ChangeUserNameActivity$1(ChangeUserNameActivity changeusernameactivity) {
        super();
        activity = changeusernameactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
        if(charsequence != null && charsequence.toString().length() > 0)
            activity.clearButton.setVisibility(0);
        else
            activity.clearButton.setVisibility(8);
        // Any change counts as a modification, including the initial setText done before this
        // watcher was attached? No: that setText ran earlier, so only user or later programmatic
        // edits set this.
        activity.modified = true;
        activity.shareText.setVisibility(0);
        // Calling setText here re-enters this watcher with the shortened text, which is then 10
        // characters and stops the recursion.
        if(charsequence.toString().length() > 10) {
            activity.etUsername.setText(charsequence.toString().substring(0, 10));
            activity.etUsername.setSelection(activity.etUsername.getText().length());
            ColorToast.showLong("\u6700\u591A\u80FD\u8F93\u516510\u4E2A\u5B57\u7B26");
        }
    }
}
