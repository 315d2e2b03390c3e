/*
 * Sets a new password for an account and sends it to one of two reset endpoints. initListeners
 * reads the account, "key" and "type" extras, and initData installs the button handler that
 * validates the two fields and builds the JSON body. The handler uses the fields set by
 * initListeners, so those extras must be read before the button is pressed. When type is 1 the
 * account goes as "email" to resetPasswordByMail; any other value, including the default 0, sends
 * it as "phonenumber" to resetPassword. Both sets of callbacks close the loading dialog, finish on
 * success and show the server's message.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPwdActivity extends BaseActivity {

	EditText passwordInput;
	EditText confirmInput;
	private TextView nextButton;
	/**
	 * Value from the intent, passed unchanged in the request body as "key".
	 */
	String key;
	/**
	 * Read from the "phonenumber" extra in both branches and sent under "email" when type is 1.
	 */
	String account;
	int type;

	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_resetpwd);
		passwordInput = (EditText) findViewById(R.id.et_pwd);
		confirmInput = (EditText) findViewById(R.id.et_confirmpwd);
		nextButton = (TextView) findViewById(R.id.btn_next);
		titleText.setText("重置密码");

	}

	@Override
	public void initListeners() {
		key = getIntent().getStringExtra("key");
		account = getIntent().getStringExtra("phonenumber");
		type = getIntent().getIntExtra("type",0);

	}

	@Override
	public void initData() {

		nextButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in this order and stop at the first failure: empty password, length
				// outside 6 to 16 after trimming, empty confirmation, then mismatch. Example: "
				// abc12  " trims to 5 characters and is rejected. "abc123" with confirmation
				// "abc123 " passes, because both sides are trimmed before comparing.
				if (passwordInput.getText().toString().trim().equals("")) {
					Toast.makeText(ResetPwdActivity.this, "亲,请输入要设置的密码!", 200).show();
				} else {
					if (passwordInput.getText().toString().trim().length() < 6
							|| passwordInput.getText().toString().trim().length() > 16) {
						Toast.makeText(ResetPwdActivity.this, "密码长度为6-16位!", 200).show();
						return;
					}else if("".equals(confirmInput.getText().toString().trim())){
						Toast.makeText(ResetPwdActivity.this, "亲，请再次输入要设置的密码", 200).show();
						return;
					}else  if(!passwordInput.getText().toString().trim().equals(confirmInput.getText().toString().trim())){
						Toast.makeText(ResetPwdActivity.this, "亲，两次密码不一致", 200).show();
						return;
					}else {
						// The trimmed password is what gets sent, not the raw field text.
						if (type==1){
							JSONObject object = new JSONObject();
							try {
								object.put("email", account);
								object.put("password", passwordInput.getText().toString().trim());
								object.put("key", key);
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							// Dismissed again in each of the three callbacks below.
							loadingDialog.show();
							ApiClient.getInstance().resetPasswordByMail(object.toString(), new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									loadingDialog.dismiss();
									JSONObject jsonObject = null;
									try {
										jsonObject = new JSONObject(responseInfo.result);
										jsonObject.optString("succ");
										String msg = jsonObject.optString("msg");
										// Success is judged by ResponseUtils.isSuccess on the raw
										// body. msg is shown whether or not the reset succeeded,
										// after finish has been requested.
										boolean success = ResponseUtils.isSuccess(responseInfo.result);
										if(success) {
											finish();
										}
										ColorToast.showLong(msg);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onTokenRemove() {
									loadingDialog.dismiss();
								}

								@Override
								public void onFailure(HttpException arg0, String arg1) {
									loadingDialog.dismiss();
									String toastString = null;

									// A code of 404 or above gets the server message and code 0
									// the connection message. Any other code, such as 403, returns
									// with no toast.
									if (arg0.getExceptionCode() >= 404) {
										toastString = "程序猿小哥儿正在维护服务器呢，一会再来吧";
									} else if (arg0.getExceptionCode() == 0) {
										toastString = "哎呀，与服务器失联了，检查一下网络，重新试试吧";
									} else {
										return;
									}
									ColorToast.showLong(toastString);

								}
							});
						}else {
							// Same flow as the email branch, using the phone field name and the
							// resetPassword endpoint.
							JSONObject object = new JSONObject();
							try {
								object.put("phonenumber", account);
								object.put("password", passwordInput.getText().toString().trim());
								object.put("key", key);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							loadingDialog.show();
							ApiClient.getInstance().resetPassword(object.toString(), new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									loadingDialog.dismiss();
									JSONObject jsonObject = null;
									try {
										jsonObject = new JSONObject(responseInfo.result);
										jsonObject.optString("succ");
										String msg = jsonObject.optString("msg");
										boolean success = ResponseUtils.isSuccess(responseInfo.result);
										if(success) {
											finish();
										}
										ColorToast.showLong(msg);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								@Override
								public void onTokenRemove() {
									loadingDialog.dismiss();
								}

								@Override
								public void onFailure(HttpException arg0, String arg1) {
									loadingDialog.dismiss();
									String toastString = null;

									// Same code mapping as the email branch: 404 and above, 0, or
									// silent return.
									if (arg0.getExceptionCode() >= 404) {
										toastString = "程序猿小哥儿正在维护服务器呢，一会再来吧";
									} else if (arg0.getExceptionCode() == 0) {
										toastString = "哎呀，与服务器失联了，检查一下网络，重新试试吧";
									} else {
										return;
									}
									ColorToast.showLong(toastString);

								}
							});
						}

					}
				}

			}
		});
	}
}
