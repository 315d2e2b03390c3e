package com.dalvoza.lifevideo.activity;

import android.view.View;

/**
 * Clearing the text fires both watchers, which hide the clear button and mark the name modified.
 */
class ChangeUserNameActivity$4 implements View.OnClickListener {
    final ChangeUserNameActivity activity;

    ChangeUserNameActivity$4(ChangeUserNameActivity changeusernameactivity)
    {
        super();
        activity = changeusernameactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.etUsername.setText("");
    }
}
