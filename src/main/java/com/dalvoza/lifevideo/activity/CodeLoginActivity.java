/*
 * Phone-and-code login screen. The send button asks the server for a code and starts a one-second
 * countdown on the main-thread handler. The login button posts the phone, the code and any saved
 * guest id. On success it stores the session in prefs, posts events, registers the push id and
 * moves the guest's play history to the new user before closing. handler, countdownSeconds and
 * countdownRunnable form the countdown state shared by requestCode, resetSmsCodeButton and
 * onDestroy.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.application.DeliveryApplication;
import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.bean.Login;
import com.dalvoza.lifevideo.bean.PlayCache;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机验证码登录（extra "phone" 预填号码）。验证码类型 5 为登录；登录成功后的处理与 LoginActivity 相同。
 */
public class CodeLoginActivity extends BaseActivity implements View.OnClickListener {
	EditText phoneEdit;
	EditText codeEdit;
	TextView smsCodeButton;
	TextView loginButton;
	private TextView agreementText;
	/**
	 * Re-read from the edit text on every click, then used by requestCode, login and the login
	 * callback, which saves it as account.
	 */
	String phone;
	Handler handler = new Handler();
	/**
	 * Seconds left in the countdown; 60 at rest, and put back to 60 by resetSmsCodeButton.
	 */
	int countdownSeconds = 60;
	/**
	 * Each run takes one second off before drawing, so the first run, posted with no delay, shows
	 * 59. Every later run reposts itself one second on; the run that reaches 0 resets the button
	 * instead of reposting.
	 */
	Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			countdownSeconds--;
			if (countdownSeconds == 0) {
				resetSmsCodeButton();
			} else {
				smsCodeButton.setText(countdownSeconds + "秒后重发");
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_code_login);
		titleText.setText("验证码登录");
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		codeEdit = (EditText) findViewById(R.id.et_smscode);
		smsCodeButton = (TextView) findViewById(R.id.tv_conform_smscode);
		loginButton = (TextView) findViewById(R.id.btn_login);
		agreementText = (TextView) findViewById(R.id.userAgree);

		// The cursor goes after the last digit so typing continues at the end of the prefilled
		// number.
		String extraPhone = getIntent().getStringExtra("phone");
		if (!TextUtils.isEmpty(extraPhone)) {
			phoneEdit.setText(extraPhone);
			phoneEdit.setSelection(extraPhone.length());
		}
		agreementText.setText(buildAgreementText());
		// LinkMovementMethod is what lets a clickable span in this TextView receive taps; without
		// it the agreement text would only be coloured.
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public void initListeners() {
		smsCodeButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	/**
	 * Colours and makes clickable the first 《…》 run of the layout's text, both marks included. For
	 * a text like 同意《用户协议》, start is 2 and end is 7 + 1 = 8. The text must hold both marks in that
	 * order; with 《 missing, start is -1 and setSpan throws.
	 */
	private SpannableString buildAgreementText() {
		String text = agreementText.getText().toString();
		int start = text.indexOf("《");
		int end = text.indexOf("》") + 1;
		SpannableString spans = new SpannableString(text);
		spans.setSpan(new ForegroundColorSpan(Color.parseColor("#3399ff")), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spans.setSpan(new SafeClickListener(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CodeLoginActivity.this, UserAgreementActivity.class).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
			}
		}), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spans;
	}

	/**
	 * Common end of every countdown: natural expiry, server refusal, network failure or lost
	 * login. Removing the pending tick keeps a queued run from overwriting 重新发送, and restoring 60
	 * makes the next request count a full minute.
	 */
	void resetSmsCodeButton() {
		handler.removeCallbacks(countdownRunnable);
		countdownSeconds = 60;
		smsCodeButton.setEnabled(true);
		smsCodeButton.setText("重新发送");
	}

	@Override
	public void onClick(View v) {
		// Trimmed for both buttons, so a phone field holding only spaces counts as empty.
		phone = phoneEdit.getText().toString().trim();
		switch (v.getId()) {
			case R.id.tv_conform_smscode:
				if (TextUtils.isEmpty(phone)) {
					ColorToast.showShort("亲,请输入手机号!");
					return;
				}
				requestCode();
				break;
			case R.id.btn_login:
				// The phone is checked before the code, so when both are empty only the phone
				// prompt appears.
				String code = codeEdit.getText().toString().trim();
				if (TextUtils.isEmpty(phone)) {
					ColorToast.showShort("亲,请输入手机号!");
					return;
				}
				if (TextUtils.isEmpty(code)) {
					ColorToast.showShort("请输入验证码");
					return;
				}
				login(code);
				break;
		}
	}

	/**
	 * The button counts down from 60 while the code is on its way and is enabled again on any
	 * failure.
	 */
	void requestCode() {
		JSONObject json = new JSONObject();
		try {
			json.put("phonenumber", phone);
			json.put("type", 5);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Disabling first blocks a second tap from starting a parallel countdown. The first tick
		// runs on the next loop pass, before the server has answered.
		smsCodeButton.setEnabled(false);
		handler.post(countdownRunnable);
		ApiClient.getInstance().getAuthCode(json.toString(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (ResponseUtils.isSuccess(responseInfo.result)) {
					ColorToast.showShort("获取验证码成功");
				} else {
					ColorToast.showShort(ResponseUtils.getMessage(responseInfo.result));
					resetSmsCodeButton();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ColorToast.showShort("获取验证码失败");
				resetSmsCodeButton();
			}

			@Override
			public void onTokenRemove() {
				// ApiClient has already cleared the session on a 401; only the button needs
				// restoring here.
				resetSmsCodeButton();
			}
		});
	}

	void login(String code) {
		JSONObject json = new JSONObject();
		// Read once, before the request, and kept final: the success path removes this pref before
		// movePlayCaches needs the value.
		final String tempUserId = (String) PrefsUtil.get(DeliveryApplication.getInstance(), "tempuserid", "");
		try {
			json.put("register", phone);
			json.put("authcode", code);
			// The key is sent only when a guest id exists; otherwise the body has just the phone
			// and code.
			if (!TextUtils.isEmpty(tempUserId)) {
				json.put("temporaryid", tempUserId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadingDialog.show();
		ApiClient.getInstance().login(json.toString(), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				loadingDialog.dismiss();
				// Code 0 means no HTTP response arrived. A 401 is turned into onTokenRemove by
				// ApiClient and never gets here. Codes from 1 to 403 show no toast.
				if (error.getExceptionCode() >= 404) {
					ColorToast.showLong("程序猿小哥儿正在维护服务器呢，一会再来吧");
				} else if (error.getExceptionCode() == 0) {
					ColorToast.showLong("哎呀，与服务器失联了，检查一下网络，重新试试吧");
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadingDialog.dismiss();
				try {
					// msg is read before the success check, so the same server text serves both
					// the refusal toast and the success toast.
					JSONObject response = new JSONObject(responseInfo.result);
					String msg = response.optString("msg");
					if (!ResponseUtils.isSuccess(responseInfo.result)) {
						ColorToast.showShort(msg);
						return;
					}
					// Keys are read with get, so a missing one throws into the catch below. Any
					// puts already done stay, and the screen stays open.
					JSONObject res = response.getJSONObject("result");
					String userid = res.getString("userid");
					PrefsUtil.put(CodeLoginActivity.this, "token", res.getString("token"));
					PrefsUtil.put(CodeLoginActivity.this, "userid", userid);
					PrefsUtil.put(CodeLoginActivity.this, "type", res.getInt("logintype"));
					PrefsUtil.put(CodeLoginActivity.this, "account", phone);
					// Dropping the guest id ends the guest identity. ApiClient.headers now sends
					// X-User-Id and creates a new guest id only after userid is removed again.
					PrefsUtil.remove(CodeLoginActivity.this, "tempuserid");

					// Both events are posted after the prefs are written, so a subscriber that
					// reads them sees the new session.
					EventBus.getDefault().post(new FirstEvent("login"));
					EventBus.getDefault().post(new Login());
					// Sent after userid and token are saved, because ApiClient builds the headers
					// from prefs when the request is made, so the push id is tied to this account.
					// The reply is ignored.
					ApiClient.getInstance().pushRegistration(JPushInterface.getRegistrationID(CodeLoginActivity.this),
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException error, String msg) {
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
								}

								@Override
								public void onTokenRemove() {
								}
							});
					// Runs only when a guest id existed before login.
					if (!TextUtils.isEmpty(tempUserId)) {
						movePlayCaches(tempUserId, userid);
					}
					ColorToast.showShort(msg);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onTokenRemove() {
				loadingDialog.dismiss();
			}
		});
	}

	/**
	 * 把临时用户的播放记录转到登录用户名下（status 为 0 的除外）
	 */
	void movePlayCaches(String tempUserId, String userid) {
		// Works on the play database. Each matching row gets the new userid, and updateAll writes
		// back only that column. A null result is skipped. Any database exception is printed and
		// swallowed, so the login still completes.
		DbUtils db = DbUtils.create(this, "play");
		try {
			List<PlayCache> caches = db.findAll(Selector.from(PlayCache.class)
					.where("userid", "=", tempUserId)
					.and("status", "!=", Integer.valueOf(0)));
			if (caches != null) {
				for (PlayCache playCache : caches) {
					playCache.setUserid(userid);
				}
				db.updateAll(caches, "userid");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops a queued tick from touching smsCodeButton after the activity is gone.
		handler.removeCallbacks(countdownRunnable);
		super.onDestroy();
	}
}
