/*
 * Runs the email registration screen: it wires the email, password, confirm-password and code
 * fields, asks the server to email a verification code, and submits the registration. Sending a
 * code starts a one-second countdown that the shared countdown, codeTimerDone and handler fields
 * drive, and the email watcher reads countdown to leave the send button alone while it runs. After
 * the server accepts a registration, it stores the returned token and user id in preferences,
 * registers the push id, posts login events, and moves play records from any temporary user id to
 * the new user. The scroll callbacks shift the form up so the register button stays visible and
 * later undo that shift.
 */
package com.dalvoza.lifevideo.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.activity.LoginActivity;
import com.dalvoza.lifevideo.activity.MainActivity;
import com.dalvoza.lifevideo.activity.UserAgreementActivity;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.application.DeliveryApplication;
import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.bean.Login;
import com.dalvoza.lifevideo.bean.PlayCache;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.EmailValidator;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.dalvoza.lifevideo.util.TimeUtils;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.dalvoza.lifevideo.view.OnWheelScrollListener;

import cn.jpush.android.api.JPushInterface;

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
 * Acts as the click listener for the login link, the register button and the send-code button, and
 * as the scroll listener that keeps the register button on screen.
 */
public class EmailRFagment extends BaseFragmentOld implements OnClickListener, OnWheelScrollListener {

	/**
	 * Snapshots of the field contents, read again at the start of every onClick, so they always
	 * match what was on screen when the click happened.
	 */
	String email;
	private String password;
	private String confirmPassword;
	private String authCode;

	EditText emailInput;
	EditText pwdInput;
	private EditText codeInput;
	EditText confirmPwdInput;
	TextView registerBtn;
	private TextView loginLink;
	TextView sendCodeBtn;
	Handler handler;
	/**
	 * True once the countdown has finished or been cancelled; while false, each tick of
	 * countdownTask posts the next one.
	 */
	boolean codeTimerDone = false;

	@Override
	public View createContentView(LayoutInflater inflater) {

		View view = inflater.inflate(R.layout.activity_registeremail, null);
		rootView = (LinearLayout) view;
		emailInput = (EditText) view.findViewById(R.id.et_email);
		pwdInput = (EditText) view.findViewById(R.id.et_pwd);
		codeInput = (EditText) view.findViewById(R.id.et_code);
		tipsView = (TextView) view.findViewById(R.id.tv_tips);
		clearEmailBtn = (ImageView) view.findViewById(R.id.iv_delpwd);
		clearConfirmBtn = (ImageView) view.findViewById(R.id.iv_delpwdreset);
		clearPwdBtn = (ImageView) view.findViewById(R.id.iv_deluse);
		loadingDialog16 = new LoadingDialog(getActivity(), "");
		// Only the characters of the login_only_can_input string can be typed into the password
		// field, and the field reports a password input variation.
		pwdInput.setKeyListener(new DigitsKeyListener() {

			@Override
			public int getInputType() {
				return InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}

			@Override
			protected char[] getAcceptedChars() {

				char[] chars = getStringRes(R.string.login_only_can_input)
						.toCharArray();
				return chars;
			}

		});

		confirmPwdInput = (EditText) view.findViewById(R.id.et_confirmpwd);
		// Same character restriction as the password field, so both entries accept the same set
		// and can be compared directly.
		confirmPwdInput.setKeyListener(new DigitsKeyListener() {

			@Override
			public int getInputType() {
				return InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}

			@Override
			protected char[] getAcceptedChars() {

				char[] chars = getStringRes(R.string.login_only_can_input)
						.toCharArray();
				return chars;
			}

		});
		emailInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// countdown is 60 only when no countdown is running, so typing in the email field
				// cannot re-enable the send button during the 60 seconds after a code was
				// requested.
				if (countdown != 60) {

					return;
				}
				if (!TextUtils.isEmpty(s.toString().trim())) {
					sendCodeBtn.setEnabled(true);
					sendCodeBtn.setTextColor(Color.parseColor("#FFB90F"));
				} else {
					sendCodeBtn.setEnabled(false);
					sendCodeBtn.setTextColor(Color.parseColor("#999999"));
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		agreementText = (TextView) view.findViewById(R.id.userAgree);

		registerBtn = (TextView) view.findViewById(R.id.btn_register);
		loginLink = (TextView) view.findViewById(R.id.tv_login);
		sendCodeBtn = (TextView) view.findViewById(R.id.tv_conform_smscode);
		scrollView = (ScrollView) view.findViewById(R.id.login_scroller);
		// Screen height in pixels, used by onScrollStateChanged to work out how much room is left
		// below the register button.
		screenHeight = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();
		loginLink.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		sendCodeBtn.setOnClickListener(this);

		// Despite its name, this icon clears the password field; it is paired with pwdInput below.
		clearEmailBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				pwdInput.setText("");

			}
		});
		clearConfirmBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				confirmPwdInput.setText("");

			}
		});

		clearPwdBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				emailInput.setText("");

			}
		});

		// Each field is paired with the icon that clears it: email with clearPwdBtn, password with
		// clearEmailBtn, and confirmation with clearConfirmBtn.
		TimeUtils.bindIconToText(emailInput, clearPwdBtn);
		TimeUtils.bindIconToText(pwdInput, clearEmailBtn);
		TimeUtils.bindIconToText(confirmPwdInput, clearConfirmBtn);

		// The span text is built from the layout text, so agreementText must already be found
		// here; LinkMovementMethod is what lets the clickable span respond to taps.
		agreementText.setText(createAgreementText());
		agreementText.setMovementMethod(LinkMovementMethod.getInstance());
		return view;
	}

	@Override
	public void initViews() {
		// The register button starts disabled and is enabled only by the watchers added below,
		// once all three fields are non-empty.
		registerBtn.setEnabled(false);
		email = emailInput.getText().toString();
		password = pwdInput.getText().toString();
		confirmPassword = confirmPwdInput.getText().toString();
		watchInput(emailInput);
		watchInput(pwdInput);
		watchInput(confirmPwdInput);
	}

	@Override
	public void onScrollStateChanged(int newState) {
		int[] location = new int[2];
		registerBtn.getLocationOnScreen(location);
		int y = location[1];
		int bh = registerBtn.getHeight();
		int leftH = screenHeight - y - bh;
		// Scrolls just enough for the button to clear the space newState asks for: with
		// screenHeight 1920, a button top at 1500 and a height of 100, leftH is 320, so newState
		// 500 gives an offset of 180, and newState 300 gives 0.
		scrollOffset = leftH > newState ? 0 : newState - leftH;
		scrollView.scrollBy(0, scrollOffset);
	}

	@Override
	public void onScrolled(int x, int y, int oldx, int oldy) {

	}

	/**
	 * Re-checks all three fields on every edit of any watched field; the verification code field
	 * is not part of this check.
	 */
	public void watchInput(EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (!TextUtils.isEmpty(emailInput.getText().toString())
						&& !TextUtils.isEmpty(pwdInput.getText().toString())
						&& !TextUtils.isEmpty(confirmPwdInput.getText()
								.toString())) {

					registerBtn.setEnabled(true);
				} else {
					registerBtn.setEnabled(false);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
	}

	public String getStringRes(int res) {
		return getResources().getString(res);
	}

	@Override
	public void onPageChosen(int flag) {
		// Scrolls back by the offset that onScrollStateChanged applied last.
		scrollView.scrollBy(0, -scrollOffset);
	}

	/**
	 * 动态加入协议
	 */
	private SpannableString createAgreementText() {
		OnClickListener c = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(),
						UserAgreementActivity.class);
				i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				startActivity(i);

			}
		};
		String text = agreementText.getText().toString();
		// The span runs from one character before "服务" to three characters past the start of "协议",
		// shifted by the prefix length; with an empty prefix and those words at 10 and 14, it
		// covers indices 9 to 17.
		int start = text.indexOf("服务") - 1 + agreementPrefix.length();
		int end = text.indexOf("协议") + 3 + agreementPrefix.length();
		SpannableString spannable = new SpannableString(agreementPrefix + text);
		spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#3399ff")), start,
				end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Both spans share one range; the click span wraps c, which opens UserAgreementActivity.
		spannable.setSpan(new EmailFragmentClickListener(this, c), start, end,
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	String agreementPrefix = "";
	private TextView agreementText;
	int scrollOffset;
	int screenHeight;
	private ScrollView scrollView;
	private LinearLayout rootView;
	private ImageView clearEmailBtn;
	private ImageView clearConfirmBtn;
	private ImageView clearPwdBtn;
	LoadingDialog loadingDialog16;
	TextView tipsView;

	@Override
	public void onClick(View v) {
		Toast t;
		// Every field is read before the switch, so each button works on current input.
		email = emailInput.getText().toString();
		password = pwdInput.getText().toString();
		confirmPassword = confirmPwdInput.getText().toString();
		authCode = codeInput.getText().toString().trim();
		switch (v.getId()) {

		case R.id.tv_conform_smscode:
			// type 1 is sent along with the email in the code request body.
			JSONObject jsonObject3 = new JSONObject();
			try {
				jsonObject3.put("email", email);
				jsonObject3.put("type", 1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			loadingDialog16.show();
			ApiClient.getInstance().getEmailAuthCode(jsonObject3.toString(),
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException e, String msg) {
							Toast.makeText(getActivity(),
									"服务器错误,获取验证码失败!!!!", Toast.LENGTH_SHORT).show();
							loadingDialog16.dismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<String> reslut) {
							loadingDialog16.dismiss();
							String result = reslut.result;
							// On success the tips view is shown and the running countdown is left
							// alone.
							boolean success = ResponseUtils.isSuccess(reslut.result);
							if (success) {
								tipsView.setVisibility(View.VISIBLE);
								Toast.makeText(getActivity(), "获取验证码成功",
										Toast.LENGTH_SHORT).show();

							} else {
								JSONObject jsonObject = null;
								try {
									jsonObject = new JSONObject(reslut.result);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// On a rejected request the server's msg is shown, then the button
								// is reset and the countdown is cancelled.
								String returnStr = jsonObject.optString("msg");
								Toast.makeText(getActivity(), returnStr,
										Toast.LENGTH_SHORT).show();

								sendCodeBtn.setEnabled(true);
								sendCodeBtn.setTextColor(Color
										.parseColor("#FFB90F"));
								sendCodeBtn.setClickable(true);
								sendCodeBtn.setText("重新发送");
								// Setting countdown back to 60 and codeTimerDone to true stops the
								// ticking and lets the email watcher control the button again.
								countdown = 60;
								codeTimerDone = true;
								handler.removeCallbacks(countdownTask);
							}
						}

						@Override
						public void onTokenRemove() {
							loadingDialog16.dismiss();
						}
					});
			// These steps run as soon as the request is queued, before any reply, so the countdown
			// starts at once; an HTTP failure in onFailure does not reset it.
			sendCodeBtn.setEnabled(false);
			sendCodeBtn.setTextColor(Color.parseColor("#999999"));
			countdown = 60;
			sendCodeBtn.setText(60 + "秒后重发");
			codeTimerDone = false;
			// A new Handler is created for each request, and countdownTask uses this field for its
			// reposts.
			handler = new Handler();
			handler.postDelayed(countdownTask, 1000);

			break;

		case R.id.btn_register:
			// The checks run in order and stop at the first failure: email present, email format,
			// password present, password length, confirmation present, then confirmation match.
			if (email == null || email.trim().equals("")) {
				t = Toast.makeText(getActivity(), "亲,请输入邮箱!",
						Toast.LENGTH_SHORT);
				t.show();
				return;
			}
			if (!EmailValidator.isValid(email)) {

				t = Toast.makeText(getActivity(), "请输入正确的邮箱!",
						Toast.LENGTH_SHORT);
				t.show();
				return;
			}

			if (password == null || password.trim().equals("")) {

				t = Toast.makeText(getActivity(), "亲,请输入密码!",
						Toast.LENGTH_SHORT);
				t.show();
				return;
			}

			// The length is measured after trimming, so "12345" (5) and a 17-character password
			// are rejected, while 6 to 16 characters pass.
			if (password.trim().length() < 6 || password.trim().length() > 16) {
				t = Toast.makeText(getActivity(), "密码长度为6-16位!",
						200);
				t.show();
				return;
			}
			if (confirmPassword == null || confirmPassword.trim().equals("")) {
				t = Toast.makeText(getActivity(), "亲,请输入确认密码!",
						Toast.LENGTH_SHORT);
				t.show();
				return;
			}
			// This comparison is on untrimmed text, unlike the earlier checks.
			if (!confirmPassword.equals(password)) {
				t = Toast.makeText(getActivity(), "亲,两次输入的密码不一致!",
						Toast.LENGTH_SHORT);
				t.show();
				return;
			} else {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("register", email);
					jsonObject.put("password", password);
					jsonObject.put("authcode", authCode);
					jsonObject.put("registertype", 2);
					// A temporary user id saved earlier in preferences is sent as temporaryid, so
					// the server can link it to the new account.
					final String tempUserId = (String) PrefsUtil.get(
							DeliveryApplication.getInstance(), "tempuserid", "");
					if (!TextUtils.isEmpty(tempUserId)) {
						String sign = tempUserId;
						jsonObject.put("temporaryid", sign);
					}
					loadingDialog16.show();
					ApiClient.getInstance().register(jsonObject.toString(),
							new RequestCallBack<String>() {
								@Override
								public void onFailure(HttpException e, String msg) {
									loadingDialog16.dismiss();
									// Only failures with an exception code of 404 or above show
									// the maintenance message; lower codes just close the dialog.
									if (e.getExceptionCode() >= 404) {
										ColorToast
												.showLong("程序猿小哥儿正在维护服务器呢，一会再来吧");
									}
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> reslut) {
									loadingDialog16.dismiss();
									try {
										JSONObject json = new JSONObject(
												reslut.result);

										String returnStr = json
												.optString("msg");
										boolean success = ResponseUtils
												.isSuccess(reslut.result);

										if (success) {

											// getJSONObject and getString throw JSONException if
											// result, userid or token is missing, which skips
											// everything that follows, including saving the login.
											JSONObject jsonResult = json
													.getJSONObject("result");

											String userid = jsonResult
													.getString("userid");
											String token = jsonResult
													.getString("token");
											new Intent(getActivity(),
													MainActivity.class)
													.putExtra("userid", userid);
											// The hosting activity is finished before preferences
											// are written; the writes below use getActivity(),
											// which still returns it.
											getActivity().finish();
											// The temporary id is removed, while tempUserId keeps
											// its value for the play-record move below.
											PrefsUtil.remove(getActivity(),
													"tempuserid");
											PrefsUtil.put(getActivity(),
													"token", token);
											PrefsUtil.put(getActivity(),
													"userid", userid);
											PrefsUtil.put(getActivity(),
													"type", 3);
											PrefsUtil.put(getActivity(),
													"account", email);
											ColorToast.showLong(returnStr);
											// Sends the push registration id to the server; its
											// reply is ignored.
											ApiClient
													.getInstance()
													.pushRegistration(
															JPushInterface
																	.getRegistrationID(getActivity()),
															new RequestCallBack<String>() {
																@Override
																public void onFailure(
																		HttpException exception,
																		String msg) {
																}

																@Override
																public void onSuccess(
																		ResponseInfo<String> reslut) {
																}

																@Override
																public void onTokenRemove() {

																}
															});
											// Two events are posted so that subscribers can react
											// to the new login.
											FirstEvent event = new FirstEvent(
													"login");
											EventBus.getDefault()
													.post(event);
											EventBus.getDefault().post(
													new Login());
											// 将临时用户的播放记录转到新注册的用户名下
											if (!TextUtils.isEmpty(tempUserId)) {
												// Opens the database named "play" that holds
												// PlayCache rows.
												DbUtils utils = DbUtils.create(
														getActivity(), "play");

												List<PlayCache> cacheList = null;
												try {
													// Selects the temporary user's rows whose status is
													// not 0; rows with status 0 are not moved.
													cacheList = utils
															.findAll(Selector
																	.from(PlayCache.class)
																	.where("userid",
																			"=",
																			tempUserId)
																	.and("status",
																			"!=",
																			0));
													if (cacheList != null) {

														for (PlayCache c : cacheList) {
															c.setUserid(userid);
														}
														// Only the userid column is written back for the
														// selected rows.
														utils.updateAll(
																cacheList
																		, "userid");
													}

												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										} else {

											Toast.makeText(getActivity(),
													returnStr,
													Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onTokenRemove() {
									loadingDialog16.dismiss();
								}
							});

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			break;
		case R.id.tv_login:

			// Opens the login screen and finishes this activity, so going back does not return
			// here.
			Intent i = new Intent(getActivity(), LoginActivity.class);
			startActivity(i);
			(getActivity()).finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Seconds left before another code may be requested; 60 means no countdown is running.
	 */
	int countdown = 60;
	Runnable countdownTask = new Runnable() {

		@Override
		public void run() {
			// Each tick takes one off: the first tick, one second after the send, shows 59, and
			// the sixtieth tick reaches 0, enables the button and resets the value to 60.
			countdown--;
			if (countdown == 0) {
				sendCodeBtn.setEnabled(true);
				sendCodeBtn.setTextColor(Color.parseColor("#FFB90F"));
				sendCodeBtn.setClickable(true);
				sendCodeBtn.setText("重新发送");
				countdown = 60;
				codeTimerDone = true;
				handler.removeCallbacks(countdownTask);
				return;
			}
			sendCodeBtn.setText(countdown + "秒后重发");
			// 每隔一秒执行一次
			if (!codeTimerDone) {
				handler.postDelayed(this, 1000);
			}
		}
	};
}
