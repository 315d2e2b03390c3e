package com.dalvoza.lifevideo.activity.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a reset code to an email address, counts down before the code can be requested again, and
 * opens the password reset screen once the code checks out.
 */
public class EmailPwdFagment extends BaseFragmentOld implements View.OnClickListener {


    private EditText emailEdit;
    private EditText authCodeEdit;
    private TextView nextButton;

    String email;
    private String authCode;
    LoadingDialog loadingDialog15;

    /**
     * Set to true when the countdown ends or sending fails. While it is true, the countdown task
     * stops posting itself.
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


        emailEdit.addTextChangedListener(new EmailPwdFagment$1(this));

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

        // Both fields are read before the switch, so each button sees the current text.
        switch (v.getId()) {
            case R.id.btn_conform_smscode://点击了验证码按钮


                JSONObject object = new JSONObject();
                try {
                    object.put("email", email);
                    object.put("type", 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingDialog15.show();

                ApiClient.getInstance().getEmailAuthCode(object.toString(), new EmailPwdFagment$2(this));
                // The button is disabled and the countdown starts at once, without waiting for the
                // send reply. A failed reply resets them.
                sendCodeButton.setEnabled(false);
                sendCodeButton.setTextColor(Color.parseColor("#999999"));
                countdown = 60;
                sendCodeButton.setText("60秒后重发");
                canResend = false;
                // A new Handler is created on each send. Tasks posted on an earlier handler are
                // not removed and keep running.
                handler = new Handler();
                handler.postDelayed(countdownTask, 1000);

                break;

            case R.id.btn_next://点击了下一步按钮
                // email has already been trimmed, so a value made only of spaces counts as empty.
                if (email == null || email.trim().equals("")) {
                    Toast.makeText(getActivity(), "亲,请输入邮箱!", 200).show();
                } else if (authCode == null || "".equals(authCode.trim())) {
                    Toast.makeText(getActivity(), "亲，请输入验证码", 200).show();
                } else {

                    JSONObject object1 = new JSONObject();

                    try {
                        object1.put("email", email);
                        object1.put("authcode", authCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    loadingDialog15.show();

                    ApiClient.getInstance().checkMailAuthCode(object1.toString(), new EmailPwdFagment$3(this));
                }

                break;
        }


    }

    Handler handler;
    /**
     * A value of 60 means no countdown is running. The text watcher relies on this.
     */
    int countdown = 60;

    Runnable countdownTask = new EmailPwdFagment$4(this);

}
