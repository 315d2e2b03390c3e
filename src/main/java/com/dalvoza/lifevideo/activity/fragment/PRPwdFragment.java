/*
 * Runs the first step of a password reset: the user enters a phone number, asks for an SMS code,
 * then submits the code to be checked. The send-code button drives a 60-second countdown, which a
 * Runnable posts to a Handler once per second. The countdown fields are shared by that Runnable,
 * the phone field's TextWatcher and both request callbacks. Each of them restores the button when
 * the countdown ends or a request fails. A successful check opens ResetPwdActivity with the
 * returned key and the phone number, then finishes the host activity.
 */
package com.dalvoza.lifevideo.activity.fragment;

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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class PRPwdFragment extends BaseFragmentOld implements View.OnClickListener {
	private EditText phoneEdit;
	private EditText smsCodeEdit;
	private String smsCode;
	TextView sendCodeButton;
	String phoneNumber;
	/**
	 * Set to true to halt the countdown; the Runnable checks it before reposting itself.
	 */
	boolean countdownStopped = false;
	/**
	 * Seconds left. It holds 60 whenever no countdown is running, and the TextWatcher uses that
	 * value as its idle test.
	 */
	int countdown = 60;
	/**
	 * A new Handler is made on each send-code click; it stays null until the first one.
	 */
	Handler handler;
	Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			// Each tick takes one second off. Starting from 60, the 60th tick reaches 0, so the
			// button comes back about 60 seconds after the click.
			countdown--;
			if (countdown == 0) {
				sendCodeButton.setEnabled(true);
				sendCodeButton.setTextColor(0xFFFF5B3B);
				sendCodeButton.setClickable(true);
				sendCodeButton.setText("重新获取");
				// Reset to 60 so that the TextWatcher resumes toggling the button and the next
				// click starts a full countdown.
				countdown = 60;
				countdownStopped = true;
				handler.removeCallbacks(countdownTask);
			} else {
				sendCodeButton.setText(countdown + "秒后重发");
				if (!countdownStopped) {
					handler.postDelayed(this, 1000);
				}
			}
		}
	};
	private TextView nextButton;

	@Override
	public View createContentView(LayoutInflater inflater) {
		LinearLayout rootView =  (LinearLayout) inflater.inflate(R.layout.activity_forgetpassword, null);
		phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);
		smsCodeEdit = (EditText) rootView.findViewById(R.id.et_smscode);
		sendCodeButton = (TextView) rootView.findViewById(R.id.btn_conform_smscode);
		nextButton = (TextView) rootView.findViewById(R.id.btn_next);

		sendCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// Acts only while idle; during a countdown the button stays disabled whatever is
				// typed.
				if (countdown == 60) {
					if (TextUtils.isEmpty(arg0.toString().trim())) {
						sendCodeButton.setEnabled(false);
						sendCodeButton.setTextColor(Color.parseColor("#999999"));
					} else {
						sendCodeButton.setEnabled(true);
						sendCodeButton.setTextColor(Color.parseColor("#FFB90F"));
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		return rootView;
	}

	@Override
	public void initViews() {

	}


	@Override
	public void onClick(View v) {
		// Both fields are read on every click, so each branch sees the current trimmed text.
		phoneNumber = phoneEdit.getText().toString().trim();
		smsCode = smsCodeEdit.getText().toString().trim();
		switch (v.getId()) {
		case R.id.btn_conform_smscode:
			if (!TextUtils.isEmpty(phoneNumber)) {
				JSONObject obj = new JSONObject();
				try {
					obj.put("phonenumber", phoneNumber);
					obj.put("type", 2);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				loadingDialog.show();
				ApiClient.getInstance().getAuthCode(obj.toString(), new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						loadingDialog.dismiss();
						String sff = responseInfo.result;
						// When the server rejects the request, its msg is shown and the countdown
						// is cancelled the same way as when it runs out, so the user can retry at
						// once.
						if (ResponseUtils.isSuccess(responseInfo.result)) {
							Toast.makeText(PRPwdFragment.this.getActivity(), "获取验证码成功", Toast.LENGTH_SHORT).show();
						} else {
							JSONObject resData = null;
							try {
								resData = new JSONObject(responseInfo.result);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							String msg = resData.optString("msg");
							Toast.makeText(PRPwdFragment.this.getActivity(), msg, Toast.LENGTH_SHORT).show();
							sendCodeButton.setEnabled(true);
							sendCodeButton.setTextColor(0xFFFF5B3B);
							sendCodeButton.setClickable(true);
							sendCodeButton.setText("重新获取");
							countdown = 60;
							countdownStopped = true;
							handler.removeCallbacks(countdownTask);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure also cancels the countdown and re-enables the
						// button.
						Toast.makeText(PRPwdFragment.this.getActivity(), "服务器错误,获取验证码失败!!!!", Toast.LENGTH_SHORT).show();
						loadingDialog.dismiss();
						sendCodeButton.setEnabled(true);
						sendCodeButton.setTextColor(0xFFFF5B3B);
						sendCodeButton.setClickable(true);
						sendCodeButton.setText("重新获取");
						countdown = 60;
						countdownStopped = true;
						handler.removeCallbacks(countdownTask);
					}

					@Override
					public void onTokenRemove() {
						loadingDialog.dismiss();
					}
				});
				// The countdown starts as soon as the request is sent, without waiting for the
				// reply; the callbacks above undo it on failure.
				sendCodeButton.setEnabled(false);
				sendCodeButton.setTextColor(Color.parseColor("#999999"));
				countdown = 60;
				sendCodeButton.setText("60秒后重发");
				countdownStopped = false;
				// countdownStopped is cleared just before this, so the first tick reposts itself
				// and the countdown keeps running.
				handler = new Handler();
				handler.postDelayed(countdownTask, 1000);

			} else {
				Toast.makeText(getActivity(), "请输入手机号!", Toast.LENGTH_SHORT).show();
			}
			return;
		case R.id.btn_next:
			// The phone is checked before the code, so with both fields empty only the phone
			// message appears.
			if (phoneNumber != null && !phoneNumber.trim().equals("")) {
				if (smsCode == null || "".equals(smsCode.trim())) {
					Toast.makeText(getActivity(), "亲，请输入手机验证码", Toast.LENGTH_SHORT).show();
					return;
				}
			} else {
				Toast.makeText(getActivity(), "亲,请输入手机号!", Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject obj = new JSONObject();
			try {
				obj.put("phonenumber", phoneNumber);
				obj.put("authcode", smsCode);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			loadingDialog.show();
			ApiClient.getInstance().checkAuthCode(obj.toString(), new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> info) {
					loadingDialog.dismiss();
					JSONObject mjsonObject = null;
					try {
						mjsonObject = new JSONObject(info.result);
						String msg = mjsonObject.optString("msg");
						// The msg toast is shown on both outcomes; only a successful check carries
						// result.key on to ResetPwdActivity.
						if (ResponseUtils.isSuccess(info.result)) {
							String succ = mjsonObject.optString("succ");
							String result = mjsonObject.optJSONObject("result").getString("key");
							Intent intent = new Intent(getActivity(),
									ResetPwdActivity.class);
							intent.putExtra("key", result);
							intent.putExtra("phonenumber", phoneNumber);
							startActivity(intent);
							// Finishing the host activity takes this step off the back stack, so
							// Back from the reset screen does not return here.
							getActivity().finish();
						}
						ColorToast.showLong(msg);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Only codes of 404 and above get a message; other failures just close the
					// dialog.
					if (error.getExceptionCode() >= 404) {
						ColorToast.showLong("程序猿小哥儿正在维护服务器呢，一会再来吧");
					}
					loadingDialog.dismiss();
				}

				@Override
				public void onTokenRemove() {
					loadingDialog.dismiss();
				}
			});
			return;
		}
	}
}
