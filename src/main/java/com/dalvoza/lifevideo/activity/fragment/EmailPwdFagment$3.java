package com.dalvoza.lifevideo.activity.fragment;

import android.content.Intent;

import com.dalvoza.lifevideo.activity.ResetPwdActivity;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the code check. On success it passes the server's key and the email to the reset screen
 * and closes this screen.
 */
class EmailPwdFagment$3 extends RequestCallBack<String> {
    final EmailPwdFagment fragment;

    @Override
    public void onTokenRemove() {
        fragment.loadingDialog15.dismiss();
    }

    @Override
    public void onFailure(HttpException e, String s) {
        fragment.loadingDialog15.dismiss();
        // Only failure codes of 404 and above show a message. Anything lower closes the dialog
        // silently.
        if (e.getExceptionCode() >= 404) {
            ColorToast.showLong("\u7a0b\u5e8f\u733f\u5c0f\u54e5\u513f\u6b63\u5728\u7ef4\u62a4\u670d\u52a1\u5668\u5462\uff0c\u4e00\u4f1a\u518d\u6765\u5427");
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseinfo) {
        fragment.loadingDialog15.dismiss();
        JSONObject jsonobject;
        try {
            jsonobject = new JSONObject(responseinfo.result);
            String s = jsonobject.optString("msg");
            if (ResponseUtils.isSuccess(responseinfo.result)) {
                jsonobject.optString("succ");
                // getString throws if "key" is missing. The catch below then skips both the
                // navigation and the toast.
                String s1 = jsonobject.optJSONObject("result").getString("key");
                Intent intent = new Intent(fragment.getActivity(), ResetPwdActivity.class);
                intent.putExtra("key", s1);
                intent.putExtra("phonenumber", fragment.email);
                // Passes type 1 along with the email, which is sent under the key "phonenumber".
                intent.putExtra("type", 1);
                fragment.startActivity(intent);
                fragment.getActivity().finish();
            }
            // The server message is shown on both success and failure.
            ColorToast.showLong(s);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    EmailPwdFagment$3(EmailPwdFagment emailpwdfagment) {
        fragment = emailpwdfagment;
    }
}
