/*
 * Lets the user enter a phone number, request an SMS code for it, and submit both to bind the
 * number to the account or, when the launching intent carries ischange=true, to replace the bound
 * number. The ischange flag picks the type value sent with the code request and is passed on to
 * the bind call. A content observer on the SMS provider can fill the code field. A Handler-driven
 * CountdownTask, sharing countdown, countdownCancelled and handler with onClick and PhoneWatcher,
 * locks the send button for 60 ticks. A successful bind closes the screen and posts a FirstEvent
 * carrying "login" on the default EventBus.
 */
package com.dalvoza.lifevideo.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.sms.SmsCodeObserver;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.EmailValidator;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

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
		// Defaults to false, so a launch without the extra is treated as a first-time bind.
		isChange = getIntent().getBooleanExtra("ischange", false);
		sendCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// PhoneWatcher changes the send button from the phone text, but only while countdown sits
		// at its resting value of 60.
		phoneEdit.addTextChangedListener(new PhoneWatcher(this));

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

	@Override
	public void onClick(View v) {
		// Both fields are reread on every click, so each button acts on the current text; trim
		// drops surrounding spaces before validation.
		phone = phoneEdit.getText().toString().trim();

		smsCode = smsCodeEdit.getText().toString().trim();
		String msg = "";
		switch (v.getId()) {
		case R.id.btn_conform_smscode:
			// Only the send-code path checks the number's format; the btn_next path below only
			// checks that the number is non-empty.
			if (EmailValidator.isPhoneNumber(phone)) {

				JSONObject reqObj = new JSONObject();
				try {
					reqObj.put("phonenumber", phone);
					// The request type is 4 when changing and 3 when binding; the values are sent
					// as they stand.
					if (isChange) {
						reqObj.put("type", 4);
					} else {
						reqObj.put("type", 3);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				loadingDialog5.show();
				ApiClient.getInstance().getAuthCode(reqObj.toString(), new SendCodeCallback(this));

				// The button is disabled before the request returns and stays disabled for the
				// countdown, even if sending fails, because SendCodeCallback does not reset
				// it.
				sendCodeButton.setEnabled(false);
				sendCodeButton.setTextColor(Color.parseColor("#999999"));
				// 开启一次性的计数器
				countdown = 60;
				sendCodeButton.setText("60秒后重发");
				countdownCancelled = false;
				// A new Handler is made on each send and stored in the shared field, which
				// CountdownTask uses both to repost itself and to remove its callbacks.
				handler = new Handler();
				// The first tick runs one second later and shows 59秒后重发; the 60th tick brings the
				// count to 0, and CountdownTask then restores the button.
				handler.postDelayed(countdownTask, 1000);
			} else {
				msg = "请输入正确的手机号!";
				Toast.makeText(BoundPhoneActivity.this, msg, Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.btn_next:
			// An empty phone or code stops here with a toast and sends nothing.
			if (phone == null || phone.trim().equals("")) {
				msg = "亲,请输入手机号!";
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
				// isChange is handed to ApiClient along with the phone and code; the reply is
				// handled by BindPhoneCallback.
				ApiClient.getInstance().changeOrBindPhone(reqObj.toString(), isChange, new BindPhoneCallback(this));
			}

			break;
		}

	}

	/**
	 * Set to true when the count reaches 0 so that an already queued tick does not repost itself;
	 * cleared again on each send.
	 */
	boolean countdownCancelled = false;
	Handler handler;

	/**
	 * 60 is the resting value: PhoneWatcher only acts while countdown equals 60, and CountdownTask
	 * sets it back to 60 when it ends.
	 */
	int countdown = 60;
	Runnable countdownTask = new CountdownTask(this);

	/**
	 * Keeps the send button disabled and grey while the phone field is blank or only spaces, and
	 * enabled otherwise. Typing while countdown is below 60 leaves the button as the countdown set
	 * it.
	 */
	static class PhoneWatcher
		implements TextWatcher
	{
		final BoundPhoneActivity activity;

		PhoneWatcher(BoundPhoneActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void afterTextChanged(Editable editable)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence text, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count)
		{
			if (this.activity.countdown != 60)
				return;
			if (TextUtils.isEmpty(text.toString().trim()))
			{
				this.activity.sendCodeButton.setEnabled(false);
				this.activity.sendCodeButton.setTextColor(Color.parseColor("#999999"));
				return;
			}
			this.activity.sendCodeButton.setEnabled(true);
			this.activity.sendCodeButton.setTextColor(Color.parseColor("#FFB90F"));
		}
	}

	/**
	 * Reports the send result: ResponseUtils.isSuccess on the raw body picks the success or
	 * failure toast, and the loading dialog is dismissed on every outcome.
	 */
	static class SendCodeCallback extends RequestCallBack<String>
	{
		final BoundPhoneActivity activity;

		SendCodeCallback(BoundPhoneActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onFailure(HttpException error, String msg)
		{
			Toast.makeText(this.activity, "服务器错误,获取验证码失败!!!!", Toast.LENGTH_LONG).show();
			this.activity.loadingDialog5.dismiss();
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo)
		{
			String result = responseInfo.result;
			this.activity.loadingDialog5.dismiss();
			if (ResponseUtils.isSuccess(responseInfo.result))
			{
				Toast.makeText(this.activity, "获取验证码成功", Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(this.activity, "获取验证码失败", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onTokenRemove()
		{
			// Dismisses the dialog and closes the screen, so no further input is taken;
			// BindPhoneCallback handles this the same way.
			this.activity.loadingDialog5.dismiss();
			this.activity.finish();
		}
	}

	static class BindPhoneCallback extends RequestCallBack<String>
	{
		final BoundPhoneActivity activity;

		BindPhoneCallback(BoundPhoneActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void onFailure(HttpException error, String msg)
		{
			this.activity.loadingDialog5.dismiss();
			String text;
			// Codes of 404 and above get the maintenance message and code 0 the lost-connection
			// one; any code from 1 to 403 returns without a message. For example, 500 shows
			// maintenance, 0 shows lost connection and 401 shows nothing.
			if (error.getExceptionCode() >= 404)
			{
				text = "程序猿小哥儿正在维护服务器呢，一会再来吧";
			}
			else
			{
				if (error.getExceptionCode() != 0)
					return;
				text = "哎呀，与服务器失联了，检查一下网络，重新试试吧";
			}
			ColorToast.showLong(text);
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo)
		{
			this.activity.loadingDialog5.dismiss();
			try
			{
				JSONObject jsonObject = new JSONObject(responseInfo.result);
				String msg = jsonObject.optString("msg");
				// msg is shown in both branches. On success the screen finishes first, then the
				// toast appears and the login FirstEvent is posted for any subscribers.
				if (ResponseUtils.hasSucc(responseInfo.result))
				{
					jsonObject.optString("succ");
					this.activity.finish();
					ColorToast.showLong(msg);
					EventBus.getDefault().post(new FirstEvent("login"));
					return;
				}
				ColorToast.showLong(msg);
			}
			catch (JSONException e)
			{
				// A body that is not JSON lands here: the dialog is already dismissed and no toast
				// is shown.
				e.printStackTrace();
			}
		}

		@Override
		public void onTokenRemove()
		{
			this.activity.loadingDialog5.dismiss();
			this.activity.finish();
		}
	}

	static class CountdownTask implements Runnable
	{
		final BoundPhoneActivity activity;

		CountdownTask(BoundPhoneActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void run()
		{
			// Each run lowers countdown by one. At 0 it re-enables the send button, resets
			// countdown to 60 and marks the countdown cancelled. Otherwise it shows the remaining
			// seconds and reposts itself one second later unless countdownCancelled is set.
			this.activity.countdown -= 1;
			if (this.activity.countdown == 0)
			{
				this.activity.sendCodeButton.setEnabled(true);
				this.activity.sendCodeButton.setTextColor(-42181);
				this.activity.sendCodeButton.setClickable(true);
				this.activity.sendCodeButton.setText("重新获取");
				this.activity.countdown = 60;
				this.activity.countdownCancelled = true;
				this.activity.handler.removeCallbacks(this.activity.countdownTask);
				return;
			}
			this.activity.sendCodeButton.setText(this.activity.countdown + "秒后重发");
			if (!this.activity.countdownCancelled)
				this.activity.handler.postDelayed(this, 1000L);
		}
	}
}
