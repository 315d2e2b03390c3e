package com.dalvoza.lifevideo.activity.fragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Turns the send-code button on or off as the email field changes, but only while no countdown is
 * running.
 */
class EmailPwdFagment$1 implements TextWatcher {
    final EmailPwdFagment fragment;

    EmailPwdFagment$1(EmailPwdFagment emailpwdfagment) {
        fragment = emailpwdfagment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // While counting down, countdown is below 60, so typing cannot re-enable the button.
        if (fragment.countdown != 60) {
            return;
        }
        if (TextUtils.isEmpty(charsequence.toString().trim())) {
            fragment.sendCodeButton.setEnabled(false);
            fragment.sendCodeButton.setTextColor(Color.parseColor("#999999"));
        } else {
            fragment.sendCodeButton.setEnabled(true);
            fragment.sendCodeButton.setTextColor(Color.parseColor("#FFB90F"));
        }
    }
}
