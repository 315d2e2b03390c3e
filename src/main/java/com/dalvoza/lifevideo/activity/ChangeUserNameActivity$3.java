package com.dalvoza.lifevideo.activity;

import android.view.View;

import com.dalvoza.lifevideo.util.DialogFactory;

/**
 * Title-bar back button; asks for confirmation only when the text has been changed.
 */
class ChangeUserNameActivity$3 implements View.OnClickListener{
    final ChangeUserNameActivity activity;

    ChangeUserNameActivity$3(ChangeUserNameActivity changeusernameactivity) {
        super();
        activity = changeusernameactivity;
    }

    @Override
    public void onClick(View view)
    {
        if(activity.modified)
        {
            DialogFactory.showConfirmDialog(activity, "\u4FE1\u606F\u5C1A\u672A\u4FDD\u5B58\uFF0C\u786E\u5B9A\u8FD4\u56DE\uFF1F", true, "\u786E\u5B9A", "\u53D6\u6D88", new ChangeUserNameActivity$3$1(this));
        } else
        {
            activity.finish();
        }
    }
}
