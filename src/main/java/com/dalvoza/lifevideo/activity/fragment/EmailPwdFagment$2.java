package com.dalvoza.lifevideo.activity.fragment;

import android.widget.Toast;

import com.dalvoza.lifevideo.util.ResponseUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the send-code reply. On a refusal it ends the countdown and lets the user send again.
 */
class EmailPwdFagment$2 extends RequestCallBack<String> {
    final EmailPwdFagment fragment;

    @Override
    public void onTokenRemove() {
        fragment.loadingDialog15.dismiss();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        Toast.makeText(fragment.getActivity(), "服务器错误,获取验证码失败!!!!", 0).show();
        fragment.loadingDialog15.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseinfo) {
        String s = responseinfo.result;
        fragment.loadingDialog15.dismiss();
        if (ResponseUtils.isSuccess(responseinfo.result)) {
            Toast.makeText(fragment.getActivity(), "获取验证码成功", 0).show();
        } else {
            JSONObject jsonobject = null;
            try {
                jsonobject = new JSONObject(responseinfo.result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If the body did not parse, jsonobject is null and a general server error message is shown.
            String s1 = jsonobject != null ? jsonobject.optString("msg") : "服务器错误,获取验证码失败!!!!";
            Toast.makeText(fragment.getActivity(), s1, 0).show();
            fragment.sendCodeButton.setEnabled(true);
            fragment.sendCodeButton.setTextColor(0xffff5b3b);
            fragment.sendCodeButton.setClickable(true);
            fragment.sendCodeButton.setText("\u91CD\u65B0\u53D1\u9001");
            // Setting 60 and canResend together stops the countdown task and lets the text watcher
            // work again.
            fragment.countdown = 60;
            fragment.canResend = true;
            fragment.handler.removeCallbacks(fragment.countdownTask);
        }

    }

    EmailPwdFagment$2(EmailPwdFagment emailpwdfagment) {
        fragment = emailpwdfagment;
    }
}
