package com.dalvoza.lifevideo.activity;

import android.content.Intent;

import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.ResultCallback;

/**
 * Handles the save request's result; on success it returns the trimmed name to the caller and
 * closes.
 */
class ChangeUserNameActivity$2$1 implements ResultCallback {
    final ChangeUserNameActivity$2 op;
    final String username;
    ChangeUserNameActivity$2$1(ChangeUserNameActivity$2 listener, String username) {
        super();
        this.op = listener;
        this.username = username;
    }

    @Override
    public void onMessage(String message) {
        ColorToast.showLong(message);
    }

    @Override
    public void onTokenRemove() {
    }
    @Override
    public void onSuccess(String result) {
        Intent intent = new Intent();
        intent.putExtra("username", username.trim());
        // The result code is 0, so the caller must read the "username" extra rather than rely on
        // RESULT_OK.
        op.activity.setResult(0, intent);
        op.activity.finish();
    }
    @Override
    public void onFailure() {
        ColorToast.showLong("网络错误，请重试");
    }
    @Override
    public void onFinish() {
        // Runs after success or failure, so the loading dialog is dismissed on every path.
        op.activity.loadingDialog.dismiss();
    }
}
