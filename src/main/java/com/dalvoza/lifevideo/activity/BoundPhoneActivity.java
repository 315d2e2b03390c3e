package com.dalvoza.lifevideo.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.sms.SmsCodeObserver;
import com.dalvoza.lifevideo.util.EmailValidator;
import com.dalvoza.lifevideo.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定与更换手机号
 **/
public class BoundPhoneActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneEdit, smsCodeEdit;
	private String phone, smsCode;
	LoadingDialog loadingDialog5;
	TextView sendCodeButton;
	private TextView nextButton;

	SmsCodeObserver smsObserver;
	boolean isChange;

	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_boundphone);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		smsCodeEdit = (EditText) findViewById(R.id.et_smscode);
		loadingDialog5 = new LoadingDialog(this, "");

		sendCodeButton = (TextView) findViewById(R.id.btn_conform_smscode);
		nextButton = (TextView) findViewById(R.id.btn_next);
		titleText.setText("绑定手机号");
		isChange = getIntent().getBooleanExtra("ischange", false);
		sendCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new BoundPhoneActivity$1(this));

		smsObserver = new SmsCodeObserver(this, new Handler(), smsCodeEdit);
		// Watches the SMS provider so an incoming code can be filled into smsCodeEdit; registered
		// here and unregistered in onDestroy.
		this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);

	}

	@Override
	public void initListeners() {
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(smsObserver);
		super.onDestroy();
	}

	/**
	 * Both fields are read and trimmed on every click, so the next-button checks always see the
	 * current text.
	 */
	@Override
	public void onClick(View v) {
		phone = phoneEdit.getText().toString().trim();

		smsCode = smsCodeEdit.getText().toString().trim();
		String msg = "";
		switch (v.getId()) {
		case R.id.btn_conform_smscode:
			if (EmailValidator.isPhoneNumber(phone)) {

				JSONObject reqObj = new JSONObject();
				try {
					reqObj.put("phonenumber", phone);
					if (isChange) {
						// Type 4 matches the code ChangeBoundPhoneActivity requests, so the change
						// flow uses the same code type in both screens.
						reqObj.put("type", 4);
					} else {
						reqObj.put("type", 3);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				loadingDialog5.show();
				ApiClient.getInstance().getAuthCode(reqObj.toString(), new BoundPhoneActivity$2(this));

				// The button is disabled before the request returns and stays disabled for the
				// countdown, even if sending fails, because BoundPhoneActivity$2 does not reset
				// it.
				sendCodeButton.setEnabled(false);
				sendCodeButton.setTextColor(Color.parseColor("#999999"));
				// 开启一次性的计数器
				countdown = 60;
				sendCodeButton.setText("60秒后重发");
				countdownCancelled = false;
				// A new Handler is made on each send, so countdownTask only ever posts to the
				// latest one.
				handler = new Handler();
				handler.postDelayed(countdownTask, 1000);
			} else {
				msg = "请输入正确的手机号!";
				Toast.makeText(BoundPhoneActivity.this, msg, Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.btn_next:
			if (phone == null || phone.trim().equals("")) {
				msg = "亲,请输入手机号!";
				// 200 is passed as the Toast duration rather than LENGTH_SHORT or LENGTH_LONG.
				Toast.makeText(BoundPhoneActivity.this, msg, 200).show();
			} else if (smsCode == null || "".equals(smsCode.trim())) {
				msg = "亲，请输入手机验证码";
				Toast.makeText(BoundPhoneActivity.this, msg, 200).show();
			} else {
				JSONObject reqObj = new JSONObject();
				try {
					reqObj.put("phonenumber", phone);
					reqObj.put("authcode", smsCode);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				loadingDialog5.show();
				ApiClient.getInstance().changeOrBindPhone(reqObj.toString(), isChange, new BoundPhoneActivity$3(this));
			}

			break;
		}

	}

	boolean countdownCancelled = false;
	Handler handler;

	int countdown = 60;
	Runnable countdownTask = new BoundPhoneActivity$4(this);
}
