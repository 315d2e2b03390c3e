/*
 * Lets a user who forgot their password prove they own an email address. One button asks the
 * server to mail an auth code and starts a 60-second resend countdown; the other sends the email
 * and code to be checked. Both buttons go through onClick, which re-reads both fields on each
 * click. A successful check opens ResetPwdActivity with the key the server returned. countdown,
 * canResend and handler are shared by the click handler, EmailWatcher, CountdownTask and
 * SendCodeCallback: a countdown of 60 means no countdown is running, and setting canResend stops
 * the ticking.
 */
package com.dalvoza.lifevideo.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.ResetPwdActivity;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailPwdFagment extends BaseFragmentOld implements View.OnClickListener {


    private EditText emailEdit;
    private EditText authCodeEdit;
    private TextView nextButton;

    String email;
    private String authCode;
    /**
     * Shown before each request and dismissed in every callback method of both request callbacks.
     */
    LoadingDialog loadingDialog15;

    /**
     * Set to true when the countdown reaches 0 or a send reply reports failure; CountdownTask
     * stops reposting itself while it is true.
     */
    boolean canResend = false;//是否已停止倒计时，可以重发验证码


    @Override
    public View createContentView(LayoutInflater inflater) {

        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.activity_forgetpasswordemail, null);
        //获取控件对象
        emailEdit = (EditText) rootView.findViewById(R.id.et_phone);
        authCodeEdit = (EditText) rootView.findViewById(R.id.et_smscode);
        loadingDialog15 = new LoadingDialog(getActivity(), "");
        sendCodeButton = (TextView) rootView.findViewById(R.id.btn_conform_smscode);
        nextButton = (TextView) rootView.findViewById(R.id.btn_next);

        //获取验证码 60秒
        sendCodeButton.setOnClickListener(this);
        //下一步
        nextButton.setOnClickListener(this);


        emailEdit.addTextChangedListener(new EmailWatcher(this));

        return rootView;
    }

    @Override
    public void initViews() {

    }

    TextView sendCodeButton;

    @Override
    public void onClick(View v) {
        //获取用户输入的邮箱
        email = emailEdit.getText().toString().trim();


        //获取用户输入的验证码
        authCode = authCodeEdit.getText().toString().trim();

        switch (v.getId()) {
            case R.id.btn_conform_smscode://点击了验证码按钮


                // The request carries the entered email and a fixed type of 2; unlike the
                // next-step branch, this branch does not check the fields first.
                JSONObject object = new JSONObject();
                try {
                    object.put("email", email);
                    object.put("type", 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingDialog15.show();

                ApiClient.getInstance().getEmailAuthCode(object.toString(), new SendCodeCallback(this));
                // The button is disabled straight away, before any reply, and the countdown starts
                // at 60 with its first tick one second later.
                sendCodeButton.setEnabled(false);
                sendCodeButton.setTextColor(Color.parseColor("#999999"));
                countdown = 60;
                sendCodeButton.setText("60秒后重发");
                canResend = false;
                // A new Handler is made on each send click; SendCodeCallback and CountdownTask use
                // whichever handler is current at the time.
                handler = new Handler();
                handler.postDelayed(countdownTask, 1000);

                break;

            case R.id.btn_next://点击了下一步按钮
                // An empty email is checked before an empty code, so only one toast appears.
                if (email == null || email.trim().equals("")) {
                    Toast.makeText(getActivity(), "亲,请输入邮箱!", 200).show();
                } else if (authCode == null || "".equals(authCode.trim())) {
                    Toast.makeText(getActivity(), "亲，请输入验证码", 200).show();
                } else {

                    JSONObject checkRequest = new JSONObject();

                    try {
                        checkRequest.put("email", email);
                        checkRequest.put("authcode", authCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    loadingDialog15.show();

                    ApiClient.getInstance().checkMailAuthCode(checkRequest.toString(), new CheckCodeCallback(this));
                }

                break;
        }


    }

    Handler handler;
    /**
     * Seconds left before a resend. The value 60 also means idle, which EmailWatcher relies on;
     * while running, it counts from 59 down to 0.
     */
    int countdown = 60;

    Runnable countdownTask = new CountdownTask(this);

    static class EmailWatcher implements TextWatcher {
        final EmailPwdFagment fragment;

        EmailWatcher(EmailPwdFagment emailpwdfagment) {
            fragment = emailpwdfagment;
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
            // While a countdown runs (countdown below 60), edits leave the button as it is;
            // otherwise the button is enabled only when the email text is not blank.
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

    static class SendCodeCallback extends RequestCallBack<String> {
        final EmailPwdFagment fragment;

        @Override
        public void onTokenRemove() {
            fragment.loadingDialog15.dismiss();
        }

        @Override
        public void onFailure(HttpException e, String msg) {
            // A network failure shows a toast but leaves the countdown running, so the button
            // stays disabled until the countdown ends.
            Toast.makeText(fragment.getActivity(), "服务器错误,获取验证码失败!!!!", Toast.LENGTH_SHORT).show();
            fragment.loadingDialog15.dismiss();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseinfo) {
            String result = responseinfo.result;
            fragment.loadingDialog15.dismiss();
            // On success the countdown keeps going; any other reply ends it at once and makes the
            // button clickable again.
            if (ResponseUtils.isSuccess(responseinfo.result)) {
                Toast.makeText(fragment.getActivity(), "获取验证码成功", Toast.LENGTH_SHORT).show();
            } else {
                JSONObject jsonobject = null;
                try {
                    jsonobject = new JSONObject(responseinfo.result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the body did not parse, jsonobject is null and a general server error message is shown.
                String msg = jsonobject != null ? jsonobject.optString("msg") : "服务器错误,获取验证码失败!!!!";
                Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
                fragment.sendCodeButton.setEnabled(true);
                fragment.sendCodeButton.setTextColor(0xffff5b3b);
                fragment.sendCodeButton.setClickable(true);
                fragment.sendCodeButton.setText("\u91CD\u65B0\u53D1\u9001");
                // Resetting to 60 lets EmailWatcher once again toggle the button from the email
                // text.
                fragment.countdown = 60;
                fragment.canResend = true;
                // Removes the queued tick; canResend, set just above, also keeps any tick that
                // still runs from reposting itself.
                fragment.handler.removeCallbacks(fragment.countdownTask);
            }

        }

        SendCodeCallback(EmailPwdFagment emailpwdfagment) {
            fragment = emailpwdfagment;
        }
    }

    static class CheckCodeCallback extends RequestCallBack<String> {
        final EmailPwdFagment fragment;

        @Override
        public void onTokenRemove() {
            fragment.loadingDialog15.dismiss();
        }

        @Override
        public void onFailure(HttpException e, String msg) {
            fragment.loadingDialog15.dismiss();
            // Only exception codes of 404 or higher show the server-maintenance message; lower
            // codes just close the dialog.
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
                String msg = jsonobject.optString("msg");
                // ResponseUtils decides success from the raw text, separately from the parse
                // above.
                if (ResponseUtils.isSuccess(responseinfo.result)) {
                    jsonobject.optString("succ");
                    // getString throws JSONException when key is missing, which skips both the
                    // screen change and the toast below.
                    String key = jsonobject.optJSONObject("result").getString("key");
                    Intent intent = new Intent(fragment.getActivity(), ResetPwdActivity.class);
                    intent.putExtra("key", key);
                    // The email is sent in the extra named phonenumber, along with a type of 1.
                    intent.putExtra("phonenumber", fragment.email);
                    intent.putExtra("type", 1);
                    fragment.startActivity(intent);
                    fragment.getActivity().finish();
                }
                // The server msg is shown both after a successful check and after a failed one.
                ColorToast.showLong(msg);
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        }

        CheckCodeCallback(EmailPwdFagment emailpwdfagment) {
            fragment = emailpwdfagment;
        }
    }

    /**
     * Ticks once a second on the current handler and reposts itself until countdown reaches 0 or
     * canResend is set. Starting from 60, the button label reads 59 seconds after the first tick
     * and counts down each second; the button becomes usable again after the 60th tick.
     */
    static class CountdownTask implements Runnable {
        final EmailPwdFagment fragment;

        CountdownTask(EmailPwdFagment emailpwdfagment){
            fragment = emailpwdfagment;
        }

        @Override
        public void run() {

            fragment.countdown--;
            // At 0 the button is restored and countdown goes back to 60, the idle value; no
            // further tick is posted.
            if (fragment.countdown == 0) {

                fragment.sendCodeButton.setEnabled(true);
                fragment.sendCodeButton.setTextColor(0xffff5b3b);
                fragment.sendCodeButton.setClickable(true);
                fragment.sendCodeButton.setText("重新获取");
                fragment.countdown = 60;
                fragment.canResend = true;
                fragment.handler.removeCallbacks(fragment.countdownTask);
            } else {
                fragment.sendCodeButton.setText(fragment.countdown + "秒后重发");
                // Checking canResend lets a failed send, which sets it, end the loop even if a
                // tick still runs.
                if (!fragment.canResend) {
                    fragment.handler.postDelayed(this, 1000);
                }
            }

        }
    }
}
