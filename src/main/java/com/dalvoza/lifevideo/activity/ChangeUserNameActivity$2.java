package com.dalvoza.lifevideo.activity;

import android.view.View;

import com.dalvoza.lifevideo.util.ApiSubmitter;
import com.dalvoza.lifevideo.util.ColorToast;

/**
 * Save button: blank or whitespace-only names are rejected locally and never sent.
 */
class ChangeUserNameActivity$2 implements View.OnClickListener{
    final ChangeUserNameActivity activity;

    ChangeUserNameActivity$2(ChangeUserNameActivity changeusernameactivity) {
        super();
        activity = changeusernameactivity;
    }

    @Override
    public void onClick(View view) {
        final String username = activity.etUsername.getText().toString();
        if(username != null && !username.trim().equals(""))
        {
            activity.loadingDialog.show();
            // The trimmed name is what is sent; the untrimmed one is passed along and trimmed
            // again on success.
            ApiSubmitter.submit(1, username.trim(), null, null, new ChangeUserNameActivity$2$1(this,username));
        } else
        {
            ColorToast.showLong("请输入用户名");
            return;
        }
    }
}
